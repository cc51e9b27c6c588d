package app.credentials.migration

/**
 * The signed-in user's stored credentials: login, sync gateway session and keys. A cleared
 * record (isCleared) stands for a signed-out user. The profile fields are kept alongside for the
 * callers that rewrite the stored session token.
 */
data class UserCredentials @JvmOverloads constructor(
    val username: String? = null,
    val password: String? = null,
    val syncSessionId: String? = null,
    val syncCookieName: String? = null,
    val syncUser: String? = null,
    val syncPass: String? = null,
    val userId: String? = null,
    val authCookie: String? = null,
    val isCleared: Boolean = false,
    val credentialsAreFromSingleSignOn: Boolean = false,
    val databaseEncryptionKey: String? = null,
    val conflictResolutionMode: String? = null,
    val sessionHeartbeatSeconds: Int = 60,
    val sessionAbsoluteTimeout: Long = 0L,
    val intercomJwt: String? = null,
    val serverUrl: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val companyName: String? = null,
    val locale: String? = null,
    val sessionToken: String? = null,
    val isActive: Boolean = false,
    val isSynced: Boolean = false,
    val deviceId: String? = null,
    val apiVersion: String? = null,
    val authType: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    /** The user's permission flags (MelriDexPersister keeps the sync-access flag in it). */
    var permissions: List<String>? = null
) {
    /** No user name or user id: no user database can be opened. */
    val hasMissingCredentials: Boolean
        get() = username.isNullOrEmpty() || userId.isNullOrEmpty()

    /** The session cookie sent with web requests, as the web views read it. */
    val cookie: String?
        get() = authCookie

    /** The key the user database is encrypted with, or null for a plain database. */
    val encryptionKey: String?
        get() = databaseEncryptionKey

    /** The same list, under the name the sync-access check reads it by. */
    val syncAccess: List<String>?
        get() = permissions

    companion object {
        /** The permission flag of a user with sync access. */
        const val SYNC_ACCESS_YES = "sync_access"
    }
}
