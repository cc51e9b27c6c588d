// Stand-in for Couchbase Lite: told after documents are saved, deleted or purged.
package com.couchbase.lite;

public interface DatabaseChangeListener extends ChangeListener<DatabaseChange> {
    @Override
    void changed(DatabaseChange change);
}
