// Stand-in for Couchbase Lite: a task that applies an engine status to its replicator.
package com.couchbase.lite;

import com.couchbase.lite.internal.core.C4ReplicatorStatus;

public class e implements Runnable {
    private final Replicator replicator;
    private final C4ReplicatorStatus status;
    private final int kind;

    public e(Replicator replicator, C4ReplicatorStatus status, int kind) {
        this.replicator = replicator;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public void run() { replicator.setStatus(replicator.E(status)); }
}
