// Stand-in for Couchbase Lite: a named log tag (what the web-socket code logs under).
package com.couchbase.lite;

public class V {
    public final String name;

    public V(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
