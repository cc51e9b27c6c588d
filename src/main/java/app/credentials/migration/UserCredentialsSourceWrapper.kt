package app.credentials.migration

import com.obmevia.sightplanlib.data.credentials.UserCredentialsSource

/**
 * Forwards every call unchanged to the wrapped source and holds no state of its own. The wrapped
 * source is readable as source (and delegate) for the callers that load from it directly.
 */
class UserCredentialsSourceWrapper(userCredentialsSource: UserCredentialsSource) : UserCredentialsSource {
    val source: UserCredentialsSource = userCredentialsSource

    @JvmField
    val delegate: UserCredentialsSource = userCredentialsSource

    override fun clearCredentials() {
        source.clearCredentials()
    }

    override fun saveCredentials(credentials: UserCredentials?) {
        source.saveCredentials(credentials)
    }

    /** The stored credentials now (read fresh on every access). */
    val userCredentials: UserCredentials
        get() = loadCredentials()

    /** Stores changed credentials (MelriDexPersister's sync-access update, run off the main thread). */
    fun updateUserCredentials(credentials: UserCredentials) {
        source.saveCredentials(credentials)
    }

    // The stored source hands back a cleared record rather than nothing, so a result is always there.
    override fun loadCredentials(): UserCredentials {
        return source.loadCredentials()!!
    }
}
