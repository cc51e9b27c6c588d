// Stand-in for Couchbase Lite: replication progress (b: documents done, c: documents seen).
// The app also builds it as a plain holder of three numbers.
package com.couchbase.lite;

public class h {
    public final long a;
    public final long b;
    public final long c;

    public h(long completed, long total) { this(0L, completed, total); }

    public h(long a, long b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public long getCompleted() { return b; }

    public long getTotal() { return c; }

    @Override
    public String toString() { return "Progress{" + b + "/" + c + "}"; }
}
