// Stand-in for the AfterShip Android SDK (com.aftership.sdk, not served by any registry): a small
// working replacement with the members this project calls.
package com.aftership.sdk.exception;

/** A failed AfterShip API call: the HTTP status (0 when no answer came) and the reason. */
public class AfterShipAPIException extends Exception {

    private final int code;

    public AfterShipAPIException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
