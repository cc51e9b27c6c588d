// Stand-in for Couchbase Lite: keeps a query running. It runs once when started and again
// (shortly after) each time its database changes, and tells the listeners when the rows differ.
// Fields as the app's code reads them: d lock, b_2 state, f last rows, c query, a_5 listeners.
package com.couchbase.lite;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class LiveQuery {
    public static final LogDomain g = LogDomain.QUERY;
    static final long DELAY_MS = 200;
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "cbl-livequery");
        t.setDaemon(true);
        return t;
    });

    public final Object d = new Object();
    public final AtomicReference<T_2> b_2 = new AtomicReference<>(T_2.STOPPED);
    public l0_2 f;
    public final d_2 c;
    public final QueryNotifier a_5 = new QueryNotifier();

    LiveQuery(d_2 query) { this.c = query; }

    void start() {
        Database db = c.database();
        synchronized (d) {
            if (b_2.get() != T_2.STOPPED) {
                // A new listener gets the current rows at once.
                if (f != null && !a_5.isEmpty()) {
                    q last = a_5.get(a_5.size() - 1);
                    final f0_2 change = new f0_2(c, new l0_2(c, f.columns, f.rows), null);
                    final Object l = last.listener;
                    last.post(() -> ((QueryChangeListener) l).changed((QueryChange) change));
                }
                return;
            }
            b_2.set(T_2.STARTED);
            f = null;
        }
        if (db != null) db.liveQueries.add(this);
        schedule();
    }

    void stop() {
        synchronized (d) {
            b_2.set(T_2.STOPPED);
            f = null;
        }
        Database db = c.database();
        if (db != null) db.liveQueries.remove(this);
    }

    /** Asks for a re-run (coalesced: one pending run at a time). */
    void schedule() {
        if (!b_2.compareAndSet(T_2.STARTED, T_2.SCHEDULED)) return;
        TIMER.schedule(() -> Database.NOTIFIER.execute(this::refresh), f == null ? 0 : DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /** Runs the query; tells the listeners when the rows are new or changed. */
    void refresh() {
        l0_2 current;
        synchronized (d) {
            if (!b_2.compareAndSet(T_2.SCHEDULED, T_2.STARTED)) return;
            current = f;
        }
        try {
            l0_2 fresh = current == null ? c.execute() : current.d();
            if (fresh == null) return;
            synchronized (d) {
                if (b_2.get() == T_2.STOPPED) return;
                f = fresh;
            }
            a_5.p(new QueryChange(c, new l0_2(c, fresh.columns, fresh.rows), null));
        } catch (CouchbaseLiteException | RuntimeException e) {
            a_5.p(new QueryChange(c, null, e));
        }
    }
}
