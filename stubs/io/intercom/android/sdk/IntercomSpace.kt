// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk, not served by any
// registry). Intercom is a hosted messenger and sign-in service that can not be had here: a plain
// stand-in with the members this project calls, which keeps what it is told and shows nothing.
package io.intercom.android.sdk

enum class IntercomSpace { Home, Messages, HelpCenter, Tickets }
