// Stand-in for Couchbase Lite: a logger settings holder (a: its level).
package com.couchbase.lite;

public class M_2 {
    public LogLevel a = LogLevel.WARNING;

    public LogLevel getLevel() { return a; }
}
