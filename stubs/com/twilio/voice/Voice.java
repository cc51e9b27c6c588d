// Stand-in for Twilio Voice (com.twilio:voice-android, not served by any registry). Voice calls need
// the Twilio service and a device audio path, neither of which exists here: a plain stand-in with
// the members this project calls, which lets the code run and reports every call as failed.
package com.twilio.voice;

import android.content.Context;

/** Places calls. */
public final class Voice {

    private Voice() {
    }

    public static Call connect(Context context, ConnectOptions options, Call.Listener listener) {
        Call call = new Call(listener);
        call.failToConnect();
        return call;
    }
}
