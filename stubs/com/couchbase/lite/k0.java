// Stand-in for Couchbase Lite: the result-row class under its renamed name; every row the
// stand-in returns is a k0.
package com.couchbase.lite;

import java.util.List;

public class k0 extends Result {
    k0(List<String> columns, List<Object> values) { super(columns, values); }
}
