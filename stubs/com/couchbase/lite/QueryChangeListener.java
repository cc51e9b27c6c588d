// Stand-in for Couchbase Lite: told when a live query's rows change. Listeners written
// against either change class name implement the matching method; each forwards to the other.
package com.couchbase.lite;

public interface QueryChangeListener {
    default void changed(QueryChange change) {
        changed(change instanceof f0_2 ? (f0_2) change : new f0_2(change.a, change.b, change.c));
    }

    default void changed(f0_2 change) { changed((QueryChange) change); }
}
