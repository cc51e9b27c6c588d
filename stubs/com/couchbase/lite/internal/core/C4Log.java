// Stand-in for Couchbase Lite: native log levels per log name and the callback level; the
// stand-in keeps them and hands pending messages (a) to the log sinks.
package com.couchbase.lite.internal.core;

import com.couchbase.lite.LogLevel;
import com.couchbase.lite.W;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class C4Log {
    private static final Map<String, Integer> LEVELS = new ConcurrentHashMap<>();
    private static volatile LogLevel callbackLevel = LogLevel.WARNING;

    private C4Log() { }

    public static void setLevels(int level, String... names) {
        for (String name : names) LEVELS.put(name, level);
    }

    public static Integer getLevel(String name) { return LEVELS.get(name); }

    public static void setCallbackLevel(LogLevel level) { if (level != null) callbackLevel = level; }

    public static void forceCallbackLevel(LogLevel level) { setCallbackLevel(level); }

    public static LogLevel getCallbackLevel() { return callbackLevel; }

    /** Writes a pending message at or above the callback level. */
    public static void a(W message) {
        if (message == null || message.level == null || message.level.compareTo(callbackLevel) < 0) return;
        android.util.Log.println(android.util.Log.INFO, "CouchbaseLite/" + message.domain, message.message);
    }
}
