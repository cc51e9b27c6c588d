// Stand-in for Twilio Voice (com.twilio:voice-android, not served by any registry). Voice calls need
// the Twilio service and a device audio path, neither of which exists here: a plain stand-in with
// the members this project calls, which lets the code run and reports every call as failed.
package com.twilio.voice;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/** One call. Its events reach the listener on the main thread. */
public class Call {

    public enum State { CONNECTING, RINGING, CONNECTED, RECONNECTING, DISCONNECTED }

    public interface Listener {
        void onConnectFailure(Call call, CallException callException);

        void onRinging(Call call);

        void onConnected(Call call);

        void onReconnecting(Call call, CallException callException);

        void onReconnected(Call call);

        void onDisconnected(Call call, CallException callException);

        default void onCallQualityWarningsChanged(Call call, Set currentWarnings, Set previousWarnings) {
        }
    }

    private static final long CONNECT_TIMEOUT_MS = 10_000;

    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.CONNECTING;
    private boolean muted;

    Call(Listener listener) {
        this.listener = listener;
    }

    public State getState() {
        return state;
    }

    public boolean isMuted() {
        return muted;
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    public void disconnect() {
        if (state == State.DISCONNECTED) {
            return;
        }
        state = State.DISCONNECTED;
        handler.post(() -> listener.onDisconnected(this, null));
    }

    /**
     * No voice service can be reached from this build, so the connection attempt fails once its
     * connect timeout has passed with no answer.
     */
    void failToConnect() {
        handler.postDelayed(() -> {
            if (state == State.DISCONNECTED) {
                return;
            }
            state = State.DISCONNECTED;
            listener.onConnectFailure(this, new CallException(31005, "Voice calls are not available in this build"));
        }, CONNECT_TIMEOUT_MS);
    }
}
