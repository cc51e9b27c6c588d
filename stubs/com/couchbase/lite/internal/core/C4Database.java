// Stand-in for Couchbase Lite: the store handle of a database (d() is its numeric handle),
// with expired-document purging (o) and the replicator's cookie store (p, k).
package com.couchbase.lite.internal.core;

import com.couchbase.lite.Database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class C4Database {
    private static final AtomicLong NEXT = new AtomicLong(1);
    static final Map<Long, C4Database> HANDLES = new ConcurrentHashMap<>();

    public final Database database;
    private final long handle;
    private final Map<String, String> cookies = new ConcurrentHashMap<>();

    public C4Database(Database database) {
        this.database = database;
        this.handle = NEXT.getAndIncrement();
        HANDLES.put(handle, this);
    }

    public long d() { return handle; }

    /** Purges expired documents; returns how many. */
    public long o() { return database.n(); }

    /** Stores the cookie set by the server at uri (host-wide). */
    public void p(Object uri, String cookie) {
        if (uri == null || cookie == null) return;
        cookies.put(host(String.valueOf(uri)), cookie.split(";", 2)[0]);
    }

    /** The cookies to send to uri, or null. */
    public String k(Object uri) { return uri == null ? null : cookies.get(host(String.valueOf(uri))); }

    /** The object the app's handler delegates to: this store. */
    public Object l() { return this; }

    private static String host(String uri) {
        try { return java.net.URI.create(uri).getHost(); } catch (RuntimeException e) { return uri; }
    }
}
