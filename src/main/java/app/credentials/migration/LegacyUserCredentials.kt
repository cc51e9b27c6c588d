/*
 * Holds the credential values read from the prefixed legacy keys before the migrator writes them
 * under bare keys.
 */
package app.credentials.migration

data class LegacyUserCredentials(
    val username: String?,
    val password: String?,
    val syncUsername: String?,
    val syncPassword: String?,
    val userId: String?,
    val authorizationCookie: String?,
    val credentialsAreFromSingleSignOn: Boolean,
    val databaseEncryptionKey: String?,
    val conflictResolutionMode: String?
)
