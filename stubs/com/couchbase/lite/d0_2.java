// Stand-in for Couchbase Lite: a sort order on an expression, ascending unless told.
package com.couchbase.lite;

public class d0_2 extends Ordering {
    public d0_2(Expression expression) { super(expression); }

    public Ordering ascending() { ascending = true; return this; }

    public Ordering descending() { ascending = false; return this; }

    /** Renamed ascending. */
    public Ordering a() { return ascending(); }

    /** Renamed descending. */
    public Ordering b() { return descending(); }
}
