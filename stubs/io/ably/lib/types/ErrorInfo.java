// Stand-in for the Ably realtime client (io.ably:ably-android, not served by any registry): the error
// value that Ably's listeners and exceptions carry, with the members this project's Ably code uses.
package io.ably.lib.types;

/** An error: its text, the HTTP status it maps to (0 if none) and Ably's error code. */
public class ErrorInfo {
    public String message;
    public int statusCode;
    public int code;

    public ErrorInfo() {
    }

    public ErrorInfo(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public ErrorInfo(String message, int statusCode, int code) {
        this(message, code);
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "{ErrorInfo message=" + message + " code=" + code + " statusCode=" + statusCode + "}";
    }
}
