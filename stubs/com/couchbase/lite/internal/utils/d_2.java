// Stand-in for Couchbase Lite: argument checks (a: fail when the value is null).
package com.couchbase.lite.internal.utils;

public final class d_2 {
    private d_2() { }

    public static <T> T a(T value, String name) {
        if (value == null) throw new IllegalArgumentException(name + " cannot be null");
        return value;
    }
}
