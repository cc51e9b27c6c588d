/*
 * Copies each field of a UserCredentials into a holder that can be edited field by field.
 * authCookie and isCleared stay read-only. permissions has no field here, so it is not carried
 * over.
 */
package app.credentials.migration

class UserCredentialsDraft(userCredentials: UserCredentials) {
    var username: String? = userCredentials.username
    var password: String? = userCredentials.password
    var userId: String? = userCredentials.userId
    var syncSessionId: String? = userCredentials.syncSessionId
    var syncCookieName: String? = userCredentials.syncCookieName
    /**
     * Fixed at construction, unlike most fields in this holder.
     */
    val authCookie: String? = userCredentials.authCookie
    val isCleared: Boolean = userCredentials.isCleared
    var credentialsAreFromSingleSignOn: Boolean = userCredentials.credentialsAreFromSingleSignOn
    var databaseEncryptionKey: String? = userCredentials.databaseEncryptionKey
    var conflictResolutionMode: String? = userCredentials.conflictResolutionMode
    var sessionHeartbeatSeconds: Int = userCredentials.sessionHeartbeatSeconds
    var sessionAbsoluteTimeout: Long = userCredentials.sessionAbsoluteTimeout
    var syncUser: String? = userCredentials.syncUser
    var syncPass: String? = userCredentials.syncPass
    var intercomJwt: String? = userCredentials.intercomJwt
}
