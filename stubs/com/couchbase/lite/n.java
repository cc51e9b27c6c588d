// Stand-in for Couchbase Lite: the app's renamed query entry: b = QueryBuilder.select,
// d = Meta.id, e = Meta.revisionID.
package com.couchbase.lite;

public class n extends QueryBuilder {
    public static final Y_2 d = Meta.id;
    public static final Y_2 e = Meta.revisionID;

    private n() { }

    public static q0 b(SelectResult... results) { return QueryBuilder.select(results); }
}
