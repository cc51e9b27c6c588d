// Stand-in for Couchbase Lite: build information (c: the version text the app logs).
package com.couchbase.lite.internal.core;

public final class a_2 {
    private a_2() { }

    public static String c() { return "Couchbase Lite stand-in (in-memory, JSON file, HTTP replication)"; }
}
