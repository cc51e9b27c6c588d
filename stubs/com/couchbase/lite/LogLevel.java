// Stand-in for Couchbase Lite: log levels, lowest first.
package com.couchbase.lite;

public enum LogLevel {
    DEBUG(0), VERBOSE(1), INFO(2), WARNING(3), ERROR(4), NONE(5);

    private final int value;

    LogLevel(int value) { this.value = value; }

    public int getValue() { return value; }
}
