// Stand-in for Couchbase Lite: the query-change class under its renamed name.
package com.couchbase.lite;

public class f0_2 extends QueryChange {
    public f0_2(Query query, ResultSet results, Throwable error) { super(query, results, error); }
}
