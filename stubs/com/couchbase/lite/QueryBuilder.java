// Stand-in for Couchbase Lite: starts a query with its select list.
package com.couchbase.lite;

public class QueryBuilder {
    QueryBuilder() { }

    public static q0 select(SelectResult... results) { return new q0(results); }
}
