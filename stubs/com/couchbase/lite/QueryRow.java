// Stand-in for Couchbase Lite: what an expression is evaluated against (one document, or a
// group of documents when the query groups or aggregates).
package com.couchbase.lite;

import java.util.List;
import java.util.Map;

final class QueryRow {
    /** Marks a property that is absent (as opposed to present with null). */
    static final Object MISSING = new Object() {
        @Override
        public String toString() { return "MISSING"; }
    };

    final Document doc;
    final String sourceName;
    List<QueryRow> group;

    QueryRow(Document doc, String sourceName) {
        this.doc = doc;
        this.sourceName = sourceName;
    }

    Map<String, Object> props() { return doc.props; }
}
