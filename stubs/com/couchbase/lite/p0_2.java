// Stand-in for Couchbase Lite: one entry (key, value) of a list the app keeps.
package com.couchbase.lite;

public class p0_2 {
    public final Object a;
    public final Object b;

    public p0_2(Object key, Object value) {
        this.a = key;
        this.b = value;
    }
}
