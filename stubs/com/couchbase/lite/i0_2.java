// Stand-in for Couchbase Lite: a replicator listener registration (the app adds it to the
// replicator's set e).
package com.couchbase.lite;

public class i0_2 extends ListenerToken {
    public final ReplicatorChangeListener listener;
    /** Where the listener runs (null: the replicator's executor). */
    java.util.concurrent.Executor executor;

    public i0_2(ReplicatorChangeListener listener) { this.listener = listener; }
}
