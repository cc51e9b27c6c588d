// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk, not served by any
// registry). Intercom is a hosted messenger and sign-in service that can not be had here: a plain
// stand-in with the members this project calls, which keeps what it is told and shows nothing.
package io.intercom.android.sdk

import io.intercom.android.sdk.identity.AppConfig
import javax.inject.Provider

/** Hands out the SDK's shared objects. */
class Injector private constructor() {

    val appConfigProvider: Provider<AppConfig> = Provider { appConfig }

    private val appConfig = AppConfig()

    companion object {
        private val instance by lazy { Injector() }

        @JvmStatic
        fun get(): Injector = instance
    }
}
