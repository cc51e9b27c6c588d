/*
 * Stores user credentials in one SharedPreferences under fixed keys and reads them back as
 * UserCredentials. Construction first runs the handler's migrator from the legacy store into the
 * new store, and logs a non-fatal exception when that returns false. A later load sees migrated
 * data only if the new store is the same one passed as userCredentialsSharedPreferences. Save
 * writes every field, load rebuilds them with defaults, and clear empties the store; all three use
 * apply, so changes reach memory at once and disk later.
 */
package app.credentials.migration

import android.content.SharedPreferences
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.data.credentials.SharedPreferenceMigrationException
import com.obmevia.sightplanlib.data.credentials.UserCredentialsSource
import com.obmevia.sightplanlib.model.conflict.ConflictResolutionMode
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import java.util.UUID
import timber.log.Timber

class SharedPreferencesCredentialsSource(
    userCredentialsMigrationHandler: CredentialsMigrationHandler,
    userCredentialsSharedPreferences: SharedPreferences
) : UserCredentialsSource {
    private val preferences = userCredentialsSharedPreferences

    /**
     * Runs inside the constructor, so migration is over before any method here can be called; a
     * migrator that throws stops construction.
     */
    init {
        val oldPreferences = userCredentialsMigrationHandler.legacySharedPrefs
        val newPreferences = userCredentialsMigrationHandler.newSharedPrefs
        val credsMigrator = userCredentialsMigrationHandler.migrator

        // perform user creds migration from
        // legacy shared preferences to new shared preferences
        if (!credsMigrator.migrate(oldPreferences, newPreferences)) {
            SPNonFatalExceptionLogger.logException(SharedPreferenceMigrationException("Failed to perform User Creds Migration!"))
        } else {
            Timber.v("UserCredentials have been migrated successfully")
        }
    }

    /**
     * Removes every key, permissions included, so a following load reads userId and the auth
     * cookie as null.
     */
    override fun clearCredentials() {
        val editor = preferences.edit()
        editor.clear()
        editor.apply()
    }

    override fun saveCredentials(credentials: UserCredentials?) {
        // The interface admits null; this store needs a record to write.
        credentials!!
        // A null argument throws NullPointerException before anything is written. Passing null to
        // putString or putStringSet removes that key, so a null field reads back as null.
        val editor = preferences.edit()
        editor.putString("username", credentials.username)
            .putString("password", credentials.password)
            .putString("userId", credentials.userId)
            .putString("syncSessionId", credentials.syncSessionId)
            .putString("syncCookieName", credentials.syncCookieName)
            .putString("syncUser", credentials.syncUser)
            .putString("syncPass", credentials.syncPass)
            .putLong("sessionAbsoluteTimeout", credentials.sessionAbsoluteTimeout)
            .putInt("sessionHeartbeatSeconds", credentials.sessionHeartbeatSeconds)
            .putString("obmevia_auth_cookie", credentials.authCookie)
            .putBoolean("obmevia_creds_are_from_sso", credentials.credentialsAreFromSingleSignOn)
            .putString("dbEncryptionKey", credentials.databaseEncryptionKey)
            .putString("conflictResolutionModeKey", ConflictResolutionMode.fromString(credentials.conflictResolutionMode).toString())
            .putString("intercomJWT", credentials.intercomJwt)
            // The permission flags (e.g. the sync-access flag MelriDexPersister keeps up to date);
            // no list stores nothing.
            .putStringSet("permissions", credentials.permissions?.toSet())
        // apply returns before the disk write, but a load right after still sees the new values
        // from memory.
        editor.apply()
    }

    /**
     * Missing numbers fall back to defaults: 60 heartbeat seconds and an absolute timeout of 0.
     */
    override fun loadCredentials(): UserCredentials {
        val username = preferences.getString("username", null)
        val password = preferences.getString("password", null)
        val userId = preferences.getString("userId", null)
        val syncSessionId = preferences.getString("syncSessionId", null)
        val syncCookieName = preferences.getString("syncCookieName", null)
        val syncUser = preferences.getString("syncUser", null)
        val syncPass = preferences.getString("syncPass", null)
        val authCookie = preferences.getString("obmevia_auth_cookie", null)
        val credentialsAreFromSingleSignOn = preferences.getBoolean("obmevia_creds_are_from_sso", false)
        val sessionAbsoluteTimeout = preferences.getLong("sessionAbsoluteTimeout", 0L)
        val sessionHeartbeatSeconds = preferences.getInt("sessionHeartbeatSeconds", 60)
        // A stored key that is not a UUID makes UUID.fromString throw IllegalArgumentException; a
        // valid one comes back in lowercase canonical form.
        val databaseEncryptionKey = preferences.getString("dbEncryptionKey", null)?.let { UUID.fromString(it) }

        // blank credentials flagged as cleared
        if (!UiHelpers.hasText(userId) && !UiHelpers.hasText(authCookie)) {
            // The -1 numbers and empty strings set this record apart from a stored one, whose
            // heartbeat and timeout default to 60 and 0.
            return UserCredentials("", "", "", "", null, null, "", null, true, false, null, null, -1, -1L, "")
        }

        // An empty string stored under intercomJWT comes back as null, so callers see a single
        // empty state.
        return UserCredentials(
            username,
            password,
            syncSessionId,
            syncCookieName,
            syncUser,
            syncPass,
            userId,
            authCookie,
            isCleared = false,
            credentialsAreFromSingleSignOn = credentialsAreFromSingleSignOn,
            databaseEncryptionKey = databaseEncryptionKey?.toString(),
            conflictResolutionMode = preferences.getString("conflictResolutionModeKey", null),
            sessionHeartbeatSeconds = sessionHeartbeatSeconds,
            sessionAbsoluteTimeout = sessionAbsoluteTimeout,
            intercomJwt = preferences.getString("intercomJWT", null).takeIf { it.isNullOrEmpty().not() }
        ).apply {
            // The set comes back as a list in no fixed order with duplicates gone: saving [a, a,
            // b] loads two entries, a and b, in either order.
            permissions = preferences.getStringSet("permissions", null)?.toList()
        }
    }
}
