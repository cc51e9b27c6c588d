// Stand-in for Couchbase Lite: document metadata in a query (id, revisionID, sequence,
// deleted, expiration).
package com.couchbase.lite;

public class Y_2 extends L_2 {
    final String name;

    public Y_2(String name) { this.name = name; }

    @Override
    Object eval(QueryRow row) {
        switch (name) {
            case "id": return row.doc.b;
            case "revisionID": return row.doc.revisionId;
            case "sequence": return row.doc.sequence;
            case "deleted": return row.doc.deleted;
            case "expiration":
                long exp = row.doc.database == null ? 0L : row.doc.database.expiration(row.doc.b);
                return exp == 0L ? null : exp;
            default: return QueryRow.MISSING;
        }
    }

    @Override
    public String toString() { return "meta()." + name; }
}
