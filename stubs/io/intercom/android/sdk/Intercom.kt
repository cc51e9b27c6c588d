// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk, not served by any
// registry). Intercom is a hosted messenger and sign-in service that can not be had here: a plain
// stand-in with the members this project calls, which keeps what it is told (also what it was last
// asked to show) and shows nothing.
package io.intercom.android.sdk

import android.app.Application
import io.intercom.android.sdk.identity.Registration

class Intercom private constructor(val application: Application, val apiKey: String, val appId: String) {

    enum class Visibility { VISIBLE, GONE }

    private var launcher: Visibility = Visibility.GONE
    private var jwt: String? = null
    var registration: Registration? = null
        private set
    var userAttributes: UserAttributes? = null
        private set

    /** No messenger is reachable, so no conversation is ever unread. */
    val unreadConversationCount: Int
        get() = 0

    fun setLauncherVisibility(visibility: Visibility) {
        launcher = visibility
    }

    fun setUserJwt(jwt: String) {
        this.jwt = jwt
    }

    fun loginIdentifiedUser(registration: Registration, callback: IntercomStatusCallback?) {
        this.registration = registration
        callback?.onSuccess()
    }

    fun updateUser(attributes: UserAttributes) {
        userAttributes = attributes
    }

    fun logout() {
        registration = null
        userAttributes = null
        jwt = null
    }

    fun logEvent(name: String, metadata: Map<String, Any?>) {
    }

    /** The space last presented, null before any. */
    var presentedSpace: IntercomSpace? = null
        private set

    /** The message the composer was last opened with, null before it was opened. */
    var composerMessage: String? = null
        private set

    fun present(space: IntercomSpace) {
        presentedSpace = space
    }

    fun displayMessageComposer(initialMessage: String) {
        composerMessage = initialMessage
    }

    companion object {
        @JvmField
        val GONE = Visibility.GONE

        @JvmField
        val VISIBLE = Visibility.VISIBLE

        private var instance: Intercom? = null

        @JvmStatic
        fun initialize(application: Application, apiKey: String, appId: String) {
            instance = Intercom(application, apiKey, appId)
        }

        /** The client made by initialize; throws IllegalStateException before that. */
        @JvmStatic
        fun client(): Intercom = instance ?: throw IllegalStateException("Intercom.initialize has not been called")
    }
}
