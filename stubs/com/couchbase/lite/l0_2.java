// Stand-in for Couchbase Lite: the result-set class under its renamed name.
package com.couchbase.lite;

import java.util.List;

public class l0_2 extends ResultSet {
    l0_2(d_2 query, List<String> columns, List<k0> rows) { super(query, columns, rows); }
}
