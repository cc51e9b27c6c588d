// Stand-in for Couchbase Lite: the common base of Database under its renamed name. It holds
// the shared log settings (o), the database log domain (p), the store lock (b_2), the set of
// running replicators and live queries (i) and the store handle (k).
package com.couchbase.lite;

import com.couchbase.lite.internal.core.C4Database;

import java.util.HashSet;
import java.util.Set;

public abstract class c {
    public static final Log o = new Log();
    public static final LogDomain p = LogDomain.DATABASE;

    public final Object b_2 = new Object();
    public final Set<Object> i = new HashSet<>();
    public C4Database k;
    /** Name. */
    public String c_2;
    /** Directory path of the database files. */
    public String d;

    /** Executor for the database's background work (expiration purges). */
    public final java.util.concurrent.Executor e = Database.NOTIFIER;

    /** True while the database is open. */
    public abstract boolean l();

    /** Fails when the database is closed. */
    public abstract void m();

    /** Purges the documents whose expiration has passed. */
    public abstract long n();

    /** The earliest expiration of a stored document (ms since epoch), 0 when none. */
    long nextExpiration() { return 0L; }
}
