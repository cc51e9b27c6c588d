// Stand-in for Couchbase Lite: a listener token with its executor (b; null: a query's listener
// is told on the main thread, as the library does on Android) and listener.
package com.couchbase.lite;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public class q extends ListenerToken {
    public final Executor b;
    public final Object listener;

    public q(Executor executor, Object listener) {
        this.b = executor;
        this.listener = listener;
    }

    /** Runs the task on the token's executor, or on the main thread. */
    public void post(Runnable task) {
        if (b != null) b.execute(task);
        else new Handler(Looper.getMainLooper()).post(task);
    }
}
