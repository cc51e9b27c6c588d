/*
 * Opens the signed-in user's database, named from the stored username and encrypted when the
 * credentials carry a key, and registers it with the DatabaseManager singleton. The `database`
 * field and the singleton's `database` and `initialized` fields are shared state that all three
 * methods keep in step. openDatabase registers with the singleton, close() undoes only its own
 * registration, and deleteDatabase works through the singleton and then drops it. A second
 * openDatabase while the singleton is still marked initialized throws, so close() or
 * deleteDatabase must run before a new open.
 */
package app.database2

import app.credentials.migration.UserCredentialsSourceWrapper
import app.option.Option
import com.couchbase.lite.C_2
import com.couchbase.lite.u_2
import com.couchbase.lite.v_2
import com.obmevia.sightplanlib.useCases.synchronization.SyncEvent
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.R
import diskcache.CacheEditor
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.Locale

class UserDatabaseManager(private val userCredentialsRepository: UserCredentialsSourceWrapper) {

    /**
     * Internal reference to the user's database.
     */
    var database: v_2? = null

    /**
     * Open the database for a user.
     */
    fun openDatabase(): Option
    {
        // When a database is already open, it returns here without touching the singleton, so
        // repeated calls never register twice.
        if (database != null) {
            return Option.OPENED
        }
        val credentials = userCredentialsRepository.source.loadCredentials()
        if (credentials.hasMissingCredentials) {
            return Option.NO_CREDENTIALS
        }
        val databaseName: String? = if (credentials.hasMissingCredentials) {
            Timber.e("No user credentials or ID available for DB open.")
            null
        } else {
            val username = credentials.username!!
            // For example, username "Alice" gives "scope_alice". The fixed locale keeps the format
            // step from depending on the device settings.
            String.format(Locale.ENGLISH, "scope_%s", username.lowercase())
        }

        if (databaseName == null) {
            return Option.NO_CREDENTIALS
        }

        try {
            val configuration = CacheEditor()
            val encryptionKey = credentials.encryptionKey
            // Without a key, the database opens with the default CacheEditor configuration and no
            // encryption.
            if (encryptionKey != null) {
                Timber.v("Opening database with Encryption!")
                val key = C_2(encryptionKey)
                if (configuration.readOnly) {
                    throw IllegalStateException("DatabaseConfiguration is readonly mode.")
                }
                configuration.cache = key
            }
            database = v_2(databaseName, configuration)
        } catch (e: u_2) {
            Timber.e("Failed to open database [%s]", databaseName)
            SPNonFatalExceptionLogger.logException(e)
            return Option.FAILED
        }

        Timber.v("Database opened successfully")
        val manager = DatabaseManager.getInstance()
        val database = database!!
        // The singleton must not already be initialized. close() clears this flag, but only when
        // the singleton holds this manager's database.
        if (manager.initialized) throw IllegalStateException("DO NOT INIT THE DATABASE TWICE!")
        manager.initialized = true
        manager.database = database

        return Option.OPENED
    }

    /**
     * Closes the user's database, if one is open; a failed close is only logged.
     */
    fun close() {
        // When no database is open, nothing is closed and the singleton is left as it is. The
        // field is still set to null.
        database?.let {
            try {
                it.close()
            } catch (e: Exception) {
                Timber.e(e, "Failed to close the user database")
            }
            val manager = DatabaseManager.getInstance()
            // The identity check means a database that the singleton got from somewhere else is
            // never unregistered here.
            if (manager.database === it) {
                manager.database = null
                manager.initialized = false
            }
        }
        database = null
    }

    /**
     * Delete the database.
     */
    fun deleteDatabase() {
        Timber.v("onDestroy() called")
        val manager = DatabaseManager.getInstance()
        val database = manager.database

        // It deletes the singleton's database, not this.database. When the singleton has none, it
        // only logs and then clears the local reference.
        if (database == null) {
            Timber.e("Attempting to destroy invalid database instance! database == %s", database)
        }
        // Destroy user database and clear singleton instance
        else {
            Timber.w("Attempting a full database close and deletion - [%s] will no longer be valid!", manager)

            val isDatabaseDeleteSuccess = DatabaseManager.attemptDatabaseDelete(manager.database, 0)
            // The delete result only changes the logging and whether the logout progress event is
            // posted. The singleton is cleared in both cases.
            if (!isDatabaseDeleteSuccess) {
                Timber.e("Deletion failed... user data is stuck on disk without manual intervention.")
            } else {
                Timber.v("Database deletion succeeded")
                EventBus.getDefault().post(SyncEvent.progress(R.string.logging_out_notification))
            }
            manager.database = null
            DatabaseManager.instance = null
        }

        // This is cleared on every path, including a failed delete or an empty singleton.
        this.database = null
    }
}
