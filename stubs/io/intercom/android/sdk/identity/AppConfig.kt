// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk, not served by any
// registry). Intercom is a hosted messenger and sign-in service that can not be had here: a plain
// stand-in with the members this project calls, which keeps what it is told and shows nothing.
package io.intercom.android.sdk.identity

/** The workspace's messenger settings; with no Intercom service, the defaults. */
data class AppConfig(val name: String = "", val primaryColor: Int = 0xFF333333.toInt())
