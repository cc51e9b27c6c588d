// Stand-in for Couchbase Lite: a pending native log message (domain, level, text) that
// C4Log.a hands to the log sinks.
package com.couchbase.lite;

public class W {
    public final LogDomain domain;
    public final LogLevel level;
    public final String message;

    public W(LogDomain domain, LogLevel level, String message) {
        this.domain = domain;
        this.level = level;
        this.message = message;
    }
}
