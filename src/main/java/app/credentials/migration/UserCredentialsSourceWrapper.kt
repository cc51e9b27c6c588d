package app.credentials.migration

import com.obmevia.sightplanlib.data.credentials.UserCredentialsSource

/**
 * Forwards every call unchanged to the wrapped source and holds no state of its own.
 */
class UserCredentialsSourceWrapper(userCredentialsSource: UserCredentialsSource) : UserCredentialsSource {
    private val delegate = userCredentialsSource

    override fun clearCredentials() {
        delegate.clearCredentials()
    }

    override fun saveCredentials(credentials: UserCredentials) {
        delegate.saveCredentials(credentials)
    }

    override fun loadCredentials(): UserCredentials {
        return delegate.loadCredentials()
    }
}
