// Stand-in for Couchbase Lite: a custom log sink the app can install (see c.o.d).
package com.couchbase.lite;

public interface Logger {
    LogLevel getLevel();

    void log(LogLevel level, LogDomain domain, String message);
}
