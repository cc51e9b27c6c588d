// Stand-in for Couchbase Lite: told of a replication engine's status and finished documents.
package com.couchbase.lite.internal.core;

public interface C4ReplicatorListener {
    void statusChanged(C4Replicator replicator, C4ReplicatorStatus status, Object context);

    void documentEnded(C4Replicator replicator, boolean pushing, C4DocumentEnded[] documents, Object context);
}
