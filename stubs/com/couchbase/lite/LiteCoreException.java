// Stand-in for Couchbase Lite: the low-level store error (domain, code, message).
package com.couchbase.lite;

public class LiteCoreException extends Exception {
    public final int domain;
    public final int code;

    public LiteCoreException(int domain, int code, String message) {
        super(message);
        this.domain = domain;
        this.code = code;
    }

    public int getDomain() { return domain; }

    public int getCode() { return code; }
}
