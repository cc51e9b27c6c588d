// Stand-in for Couchbase Lite: a low-level failure with its code (a).
package com.couchbase.lite.internal;

public class m extends Exception {
    public final int a;

    public m(int code, String message) {
        super(message);
        this.a = code;
    }
}
