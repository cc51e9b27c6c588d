// Stand-in for Couchbase Lite: reads a document's expiration (ms since epoch, 0: none).
package com.couchbase.lite.internal.core;

import com.couchbase.lite.Database;

public final class C4Document {
    private C4Document() { }

    public static long getExpiration(long dbHandle, String docId) {
        C4Database db = C4Database.HANDLES.get(dbHandle);
        if (db == null) return 0L;
        java.util.Date d = db.database.getDocumentExpiration(docId);
        return d == null ? 0L : d.getTime();
    }
}
