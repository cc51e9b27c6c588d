// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk, not served by any
// registry). Intercom is a hosted messenger and sign-in service that can not be had here: a plain
// stand-in with the members this project calls, which keeps what it is told and shows nothing.
package io.intercom.android.sdk.blocks.views

import android.content.Context
import android.widget.FrameLayout

/** A messenger video thumbnail. */
class VideoPreviewView(context: Context) : FrameLayout(context) {

    companion object {
        /** The view's posted refresh; nothing is shown here. */
        @JvmStatic
        fun a(view: VideoPreviewView) {
        }
    }
}
