// Stand-in for Couchbase Lite: a select result for any expression (SelectResult.expression).
package com.couchbase.lite;

public class n0_2 extends o0 {
    public n0_2(Expression expression) { super(expression); }
}
