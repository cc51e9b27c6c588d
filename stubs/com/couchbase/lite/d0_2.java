// Stand-in for Couchbase Lite: an ascending sort order on an expression.
package com.couchbase.lite;

public class d0_2 extends Ordering {
    public d0_2(Expression expression) { super(expression); }
}
