package app.media2;

import com.twilio.voice.Call;

public final class CallState {
    public final Call call;
    public final ActiveCall eventHandler;
    public int state;
    public int retries;
    public long lastTimestamp;

    public CallState(Call call, ActiveCall eventHandler) {
        this.call = call;
        // A new call starts at state 0 with no retries. lastTimestamp stays 0 until it is set.
        state = 0;
        retries = 0;
        this.eventHandler = eventHandler;
    }
}
