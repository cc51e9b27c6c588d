// Stand-in for Couchbase Lite: a task queued on a serial executor (d_2).
package com.couchbase.lite.internal;

public class c implements Runnable {
    private final Runnable task;

    public c(Runnable task) { this.task = task; }

    @Override
    public void run() { task.run(); }
}
