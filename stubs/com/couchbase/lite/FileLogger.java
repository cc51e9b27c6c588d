// Stand-in for Couchbase Lite: file logging settings; the stand-in writes no log files.
package com.couchbase.lite;

public final class FileLogger {
    public LogLevel level = LogLevel.NONE;

    public LogLevel getLevel() { return level; }

    public void setLevel(LogLevel level) { this.level = level; }
}
