// Stand-in for Couchbase Lite: a live query's new rows (b) or its error.
package com.couchbase.lite;

public class QueryChange {
    public final Query a;
    public final l0_2 b;
    public final Throwable c;

    public QueryChange(Query query, ResultSet results, Throwable error) {
        this.a = query;
        this.b = (l0_2) results;
        this.c = error;
    }

    public Query getQuery() { return a; }

    public l0_2 getResults() { return b; }

    public Throwable getError() { return c; }
}
