// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk, not served by any
// registry). Intercom is a hosted messenger and sign-in service that can not be had here: a plain
// stand-in with the members this project calls, which keeps what it is told and shows nothing.
package io.intercom.android.sdk.identity

import io.intercom.android.sdk.UserAttributes

class Registration private constructor() {

    var userId: String? = null
        private set
    var attributes: UserAttributes? = null
        private set

    fun withUserId(userId: String): Registration {
        this.userId = userId
        return this
    }

    fun withUserAttributes(attributes: UserAttributes): Registration {
        this.attributes = attributes
        return this
    }

    companion object {
        @JvmStatic
        fun create(): Registration = Registration()
    }
}
