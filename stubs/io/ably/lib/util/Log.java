// Stand-in for the Ably realtime client (io.ably:ably-android, not served by any registry): its log,
// with the members this project's Ably code uses. Messages at or above `level` go to `handler`.
package io.ably.lib.util;

public class Log {
    public static final int VERBOSE = android.util.Log.VERBOSE;
    public static final int DEBUG = android.util.Log.DEBUG;
    public static final int INFO = android.util.Log.INFO;
    public static final int WARN = android.util.Log.WARN;
    public static final int ERROR = android.util.Log.ERROR;

    /** Receives each message that passes the level. */
    public interface LogHandler {
        void println(int severity, String tag, String msg, Throwable tr);
    }

    /** Writes to Android's log. */
    public static final LogHandler defaultHandler = (severity, tag, msg, tr) -> {
        String text = tr == null ? msg : msg + '\n' + android.util.Log.getStackTraceString(tr);
        android.util.Log.println(severity, tag, text == null ? "" : text);
    };

    public static int level = ERROR;
    public static LogHandler handler = defaultHandler;

    public static void log(int severity, String tag, String msg, Throwable tr) {
        LogHandler h = handler;
        if (severity >= level && h != null) {
            h.println(severity, tag, msg, tr);
        }
    }

    public static void verbose(String tag, String msg) {
        log(VERBOSE, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        log(ERROR, tag, msg, null);
    }

    public static void errorWithCause(String tag, String msg, Throwable tr) {
        log(ERROR, tag, msg, tr);
    }
}
