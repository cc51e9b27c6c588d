// Stand-in for Couchbase Lite: the exception class under its renamed name; every error the
// stand-in throws is a u_2, so callers catching either name see it.
package com.couchbase.lite;

public class u_2 extends CouchbaseLiteException {
    /** Conflict and busy codes: the write may be retried or tolerated. */
    public static final int CONFLICT = 409;
    public static final int BUSY = 16;

    public u_2(String message) { super(message); }

    public u_2(String message, Throwable cause) { super(message, cause); }

    public u_2(String message, Throwable cause, String domain, int code) { super(message, cause, domain, code); }

    /** True when the error is a conflict or a busy store, i.e. one that a retry may clear. */
    public static boolean a(Exception e) {
        if (!(e instanceof CouchbaseLiteException)) return false;
        int code = ((CouchbaseLiteException) e).a;
        return code == CONFLICT || code == BUSY;
    }
}
