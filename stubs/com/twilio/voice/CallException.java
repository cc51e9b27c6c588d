// Stand-in for Twilio Voice (com.twilio:voice-android, not served by any registry). Voice calls need
// the Twilio service and a device audio path, neither of which exists here: a plain stand-in with
// the members this project calls, which lets the code run and reports every call as failed.
package com.twilio.voice;

/** Why a call failed or ended: an error code and a message. */
public class CallException extends Exception {

    private final int errorCode;

    public CallException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
