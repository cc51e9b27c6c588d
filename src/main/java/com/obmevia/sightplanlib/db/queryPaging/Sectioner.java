package com.obmevia.sightplanlib.db.queryPaging;

import com.couchbase.lite.k0;

/**
 * Provides a naive way to section a page
 */
public interface Sectioner {
    /**
     * Rows that return the same id here should also return the same name from sectionNameForRow.
     */
    int sectionIdForRow(k0 row);
    String sectionNameForRow(k0 row);
}
