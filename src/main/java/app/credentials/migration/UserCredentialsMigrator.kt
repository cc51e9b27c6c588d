/*
 * Moves credentials once from a legacy SharedPreferences, whose keys carry the package name and a
 * dot, into a new one with bare keys. migrate reads the prefixed values and swaps in a blank set
 * when neither userId nor the auth cookie passes UiHelpers.hasText. It then removes the old keys
 * and commits the new ones. It changes nothing and reports success when the legacy store is empty
 * or the new store already holds data, so a second call after a migration leaves both stores
 * alone.
 */
package app.credentials.migration

import android.content.Context
import android.content.SharedPreferences
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.data.credentials.SharedPreferencesMigrator
import java.util.UUID
import timber.log.Timber

class UserCredentialsMigrator(applicationContext: Context) : SharedPreferencesMigrator {
    /**
     * Built once from the package name: a package a.b gives the prefix a.b., and
     * prefixKey("userId") gives a.b.userId.
     */
    private val KEY_PREFIX = applicationContext.packageName + "."

    /**
     * The result comes from the commit on the new store, which is true only once the values are on
     * disk. The legacy keys are removed with apply before that commit runs, and that removal also
     * drops a timeOut key that is never read.
     */
    override fun migrate(
        from: SharedPreferences,
        to: SharedPreferences
    ): Boolean {
        // Any key in either store counts, even one unrelated to credentials: one stray key in the
        // new store skips the whole copy.
        if (from.all.isEmpty()) {
            Timber.v("No need to perform user creds migration. Legacy preferences is empty")
            return true
        }

        if (to.all.isNotEmpty()) {
            Timber.v("No need to perform user creds migration. New preferences already exists with data")
            return true
        }

        // read in data from the old shared prefs
        var legacyUserCredentials = LegacyUserCredentials(
            from.getString(prefixKey("username"), null),
            from.getString(prefixKey("password"), null),
            from.getString(prefixKey("syncUser"), null),
            from.getString(prefixKey("syncPass"), null),
            from.getString(prefixKey("userId"), null),
            from.getString(prefixKey("obmevia_auth_cookie"), null),
            from.getBoolean(prefixKey("obmevia_creds_are_from_sso"), false),
            from.getString(prefixKey("dbEncryptionKey"), null)?.let { UUID.fromString(it) }?.toString(),
            from.getString(prefixKey("conflictResolutionModeKey"), null)
        )

        // fall back to blank credentials when both the user id and the auth cookie fail the check
        if (!UiHelpers.hasText(legacyUserCredentials.userId)
                && !UiHelpers.hasText(legacyUserCredentials.authorizationCookie)) {
            // In this blank set userId becomes an empty string while the auth cookie stays null.
            // The SSO flag is false, and the encryption key and conflict mode are null.
            legacyUserCredentials = LegacyUserCredentials("", "", "", "", "", null, false, null, null)
        }

        // now that you have the values, remove from the old shared pref
        from.edit().remove(prefixKey("username"))
            .remove(prefixKey("password"))
            .remove(prefixKey("userId"))
            .remove(prefixKey("syncUser"))
            .remove(prefixKey("syncPass"))
            .remove(prefixKey("timeOut"))
            .remove(prefixKey("obmevia_auth_cookie"))
            .remove(prefixKey("obmevia_creds_are_from_sso"))
            .remove(prefixKey("dbEncryptionKey"))
            .remove(prefixKey("conflictResolutionModeKey"))
            .apply()

        // persist to the latest source of truth, HOWEVER, dont transfer syncSessionId, cookieName, heartBeats and timeouts.
        return to.edit()
            .putString("username", legacyUserCredentials.username)
            .putString("password", legacyUserCredentials.password)
            .putString("userId", legacyUserCredentials.userId)
            .putString("syncUser", legacyUserCredentials.syncUsername)
            .putString("syncPass", legacyUserCredentials.syncPassword)
            .putString("obmevia_auth_cookie", legacyUserCredentials.authorizationCookie)
            .putBoolean("obmevia_creds_are_from_sso", legacyUserCredentials.credentialsAreFromSingleSignOn)
            .putString("dbEncryptionKey", legacyUserCredentials.databaseEncryptionKey)
            .putString("conflictResolutionModeKey", legacyUserCredentials.conflictResolutionMode?.toString())
            .commit()
    }

    /**
     * Joins the prefix and the key, so "username" maps to the legacy key under the package-name
     * prefix.
     */
    private fun prefixKey(key: String): String {
        val sb = StringBuilder()
        return sb.append(KEY_PREFIX).append(key).toString()
    }
}
