// Stand-in for Couchbase Lite: completion of a conflict resolution (null: success).
package com.couchbase.lite;

public interface f_2 {
    void accept(CouchbaseLiteException error);
}
