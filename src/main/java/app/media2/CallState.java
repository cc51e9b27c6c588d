package app.media2;

import com.twilio.voice.Call;

public final class CallState {
    public final Call call;
    public final ActiveCall eventHandler;
    /** The same call, under the name the notification code reads. */
    public final ActiveCall activeCall;
    public int state;
    public int retries;
    public long lastTimestamp;
    /** When the call started (elapsed realtime), for the notification's timer. */
    public long startTime;
    /** The id of the call's ongoing notification. */
    public int notificationId;

    public CallState(Call call, ActiveCall eventHandler) {
        this.call = call;
        // A new call starts at state 0 with no retries. lastTimestamp stays 0 until it is set.
        state = 0;
        retries = 0;
        this.eventHandler = eventHandler;
        this.activeCall = eventHandler;
    }
}
