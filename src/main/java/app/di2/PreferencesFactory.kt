/*
 * Opens the app's preference stores or builds the credentials migrator, chosen by selector.
 * Selector 1 is the default preferences file, 2 is the encrypted "user_biometrics" file, 3 is a
 * new UserCredentialsMigrator, and any other selector, including 0, opens the encrypted
 * "sp_user_creds" file. Each get() asks for the store again rather than keeping a reference.
 */
package app.di2

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.credentials.migration.UserCredentialsMigrator
import app.editor.panels.Preconditions
import dagger.internal.Factory

class PreferencesFactory : Factory<Any> {

    val selector: Int
    val module: ContextFactory

    /**
     * The AppModule argument is ignored, and this constructor always means selector 1.
     */
    constructor (delegate: AppModule, module: ContextFactory) {
        selector = 1
        this.module = module
    }

    constructor (module: ContextFactory, selector: Int) {
        this.selector = selector
        this.module = module
    }

    override fun get(): Any =
        when (selector) {
            3 -> UserCredentialsMigrator(
                ContextFactory.provideContext(module.module)
            )

            // Passes the AppModule's app directly. Selectors 1 and 3 go through
            // ContextFactory.provideContext, and the default branch goes through module.get().
            2 -> createEncryptedPreferences(module.module.app)

            1 -> Preconditions.checkNotNull<SharedPreferences>(
                PreferenceManager.getDefaultSharedPreferences(
                    ContextFactory.provideContext(module.module)
                )
            )

            else -> {
                val applicationContext = module.get() as Context
                // Keys use AES256-SIV, which is deterministic so a key name always maps to the
                // same stored entry, and values use AES256-GCM. Both use the master key from
                // MasterKeys.getOrCreate. Renaming the file would leave earlier entries unread.
                Preconditions.checkNotNull<SharedPreferences>(
                    EncryptedSharedPreferences.create(
                        "sp_user_creds",
                        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                        applicationContext,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    )
                )
            }
        }

    companion object {
        /**
         * Backs selector 2 and can be called without a factory. Its file name differs from the
         * default branch's, so biometric and credential entries are kept in separate files.
         */
        fun createEncryptedPreferences(applicationContext: Context): SharedPreferences {
            return Preconditions.checkNotNull<SharedPreferences>(
                EncryptedSharedPreferences.create(
                    "user_biometrics",
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                    applicationContext,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            )
        }
    }
}
