// Stand-in for Couchbase Lite: purges expired documents of a database from time to time.
// Fields as the app's purge task reads them: a lock, b_2 database, d closed, e pending run;
// a(delay) schedules the next purge.
package com.couchbase.lite;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class A_2 {
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "cbl-purger");
        t.setDaemon(true);
        return t;
    });

    public final Object a = new Object();
    public final c b_2;
    public boolean d;
    public ScheduledFuture<?> e;

    public A_2(c database) { this.b_2 = database; }

    /** Schedules a purge after delayMs (replacing a later one already scheduled). */
    public void a(long delayMs) {
        synchronized (a) {
            if (d) return;
            if (e != null) {
                if (e.getDelay(TimeUnit.MILLISECONDS) <= delayMs) return;
                e.cancel(false);
            }
            e = TIMER.schedule(() -> {
                synchronized (a) {
                    if (d) return;
                    e = null;
                }
                if (b_2.l()) {
                    b_2.n();
                    long next = b_2.nextExpiration();
                    if (next > 0) a(Math.max(0L, next - System.currentTimeMillis()));
                }
            }, delayMs, TimeUnit.MILLISECONDS);
        }
    }

    public void stop() {
        synchronized (a) {
            d = true;
            if (e != null) e.cancel(false);
            e = null;
        }
    }
}
