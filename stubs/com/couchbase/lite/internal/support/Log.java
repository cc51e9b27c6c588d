// Stand-in for Couchbase Lite: the library's internal log calls (error/warn/info per domain)
// and the table of error messages the app loads at start. Messages go to the configured log
// sinks (c.o: console and custom logger).
package com.couchbase.lite.internal.support;

import com.couchbase.lite.LogDomain;
import com.couchbase.lite.LogLevel;

import java.util.Collections;
import java.util.Map;

public final class Log {
    /** Error messages by key (set once at start). */
    public static volatile Map<String, String> errorMessages = Collections.emptyMap();

    private Log() { }

    public static void error(LogDomain domain, String message, Throwable error) {
        com.couchbase.lite.c.o.send(LogLevel.ERROR, domain,
                error == null ? message : message + "\n" + android.util.Log.getStackTraceString(error));
    }

    public static void warn(LogDomain domain, String message) { com.couchbase.lite.c.o.send(LogLevel.WARNING, domain, message); }

    public static void info(LogDomain domain, String message) { com.couchbase.lite.c.o.send(LogLevel.INFO, domain, message); }
}
