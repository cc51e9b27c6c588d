// Stand-in for Couchbase Lite: picks the document that wins a conflict (null: delete it).
package com.couchbase.lite;

public interface ConflictResolver {
    Document resolve(Conflict conflict);
}
