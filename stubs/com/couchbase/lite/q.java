// Stand-in for Couchbase Lite: a listener token with its executor (b; null: the stand-in's own
// notifier thread) and listener.
package com.couchbase.lite;

import java.util.concurrent.Executor;

public class q extends ListenerToken {
    public final Executor b;
    public final Object listener;

    public q(Executor executor, Object listener) {
        this.b = executor;
        this.listener = listener;
    }

    /** Runs the task on the token's executor, or on the stand-in's notifier. */
    public void post(Runnable task) {
        (b != null ? b : Database.NOTIFIER).execute(task);
    }
}
