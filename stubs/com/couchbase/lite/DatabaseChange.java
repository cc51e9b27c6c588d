// Stand-in for Couchbase Lite: which documents a database change touched.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;

public class DatabaseChange {
    private final Database database;
    private final List<String> documentIDs;

    DatabaseChange(Database database, List<String> ids) {
        this.database = database;
        this.documentIDs = new ArrayList<>(ids);
    }

    public Database getDatabase() { return database; }

    public List<String> getDocumentIDs() { return documentIDs; }

    @Override
    public String toString() { return "DatabaseChange{" + documentIDs + "}"; }
}
