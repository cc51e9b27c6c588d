// Stand-in for Couchbase Lite: a document that changed both here and on the server (a: the
// local side, b: the server's; null for a deletion).
package com.couchbase.lite;

public class Conflict {
    private final String documentId;
    /** Local document. */
    public final z_2 a;
    /** Remote document. */
    public final z_2 b;

    public Conflict(String documentId, z_2 local, z_2 remote) {
        this.documentId = documentId;
        this.a = local;
        this.b = remote;
    }

    public String getDocumentId() { return documentId; }

    public z_2 getLocalDocument() { return a; }

    public z_2 getRemoteDocument() { return b; }
}
