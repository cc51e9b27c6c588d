// Stand-in for Couchbase Lite: a task that hands the documents a replication finished to their
// replicator (kept as the replicator's last finished documents, field p).
package com.couchbase.lite;

import com.couchbase.lite.internal.core.C4DocumentEnded;

import java.util.ArrayList;
import java.util.List;

public class DocumentsEnded implements Runnable {
    private final Replicator replicator;
    private final boolean pushing;
    private final C4DocumentEnded[] documents;

    public DocumentsEnded(Replicator replicator, boolean pushing, C4DocumentEnded[] documents) {
        this.replicator = replicator;
        this.pushing = pushing;
        this.documents = documents == null ? new C4DocumentEnded[0] : documents.clone();
    }

    @Override
    public void run() {
        List<String> ids = new ArrayList<>();
        for (C4DocumentEnded d : documents) ids.add(d.docId);
        replicator.p.set(ids);
    }
}
