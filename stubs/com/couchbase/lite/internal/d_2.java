// Stand-in for Couchbase Lite: a serial executor: b_2 the queue, a(task) runs one task on the
// shared pool, c the latch counted down when the queue drains (set by a caller waiting).
package com.couchbase.lite.internal;

import java.util.ArrayDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class d_2 implements Executor {
    public final ArrayDeque<Object> b_2 = new ArrayDeque<>();
    public CountDownLatch c;
    private boolean running;

    @Override
    public synchronized void execute(Runnable task) {
        b_2.add(new c(task));
        if (!running) {
            running = true;
            a((c) b_2.peek());
        }
    }

    /** Runs task on the pool; the next queued task follows it. */
    public void a(c task) {
        n.b().e().execute(() -> {
            try {
                task.run();
            } finally {
                CountDownLatch done = null;
                c next = null;
                synchronized (d_2.this) {
                    b_2.remove(task);
                    if (b_2.isEmpty()) {
                        running = false;
                        done = c;
                    } else {
                        next = (c) b_2.peek();
                    }
                }
                if (next != null) a(next);
                if (done != null) done.countDown();
            }
        });
    }
}
