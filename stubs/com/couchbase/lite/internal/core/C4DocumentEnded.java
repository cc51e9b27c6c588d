// Stand-in for Couchbase Lite: one document a replication pushed or pulled.
package com.couchbase.lite.internal.core;

public class C4DocumentEnded {
    public final String docId;
    public final String revId;
    public final boolean deleted;
    public final int errorCode;

    public C4DocumentEnded(String docId, String revId, boolean deleted, int errorCode) {
        this.docId = docId;
        this.revId = revId;
        this.deleted = deleted;
        this.errorCode = errorCode;
    }

    public String getDocID() { return docId; }

    public boolean isDeleted() { return deleted; }
}
