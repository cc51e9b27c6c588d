// Stand-in for Couchbase Lite: the select-result class under its renamed name; a(path) is
// SelectResult.property.
package com.couchbase.lite;

public class o0 extends SelectResult {
    o0(Expression expression) { super(expression); }

    public static o0 a(String path) { return SelectResult.property(path); }
}
