// Stand-in for Couchbase Lite (no registry serves it): the error that database, query and
// replication calls throw. code is also readable as the public field a, as the app's callers do.
package com.couchbase.lite;

public class CouchbaseLiteException extends Exception {
    public static final String DOMAIN = "CouchbaseLite";
    public final int a;
    private final String domain;

    public CouchbaseLiteException(String message) { this(message, null, DOMAIN, 0); }

    public CouchbaseLiteException(String message, Throwable cause) { this(message, cause, DOMAIN, 0); }

    public CouchbaseLiteException(String message, Throwable cause, String domain, int code) {
        super(message, cause);
        this.domain = domain == null ? DOMAIN : domain;
        this.a = code;
    }

    public int getCode() { return a; }

    public String getDomain() { return domain; }
}
