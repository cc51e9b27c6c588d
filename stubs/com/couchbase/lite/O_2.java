// Stand-in for Couchbase Lite: a query grouped by expressions (aggregates such as COUNT()
// then run per group).
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;

public class O_2 extends q0 {
    public O_2(d_2 query, List<? extends Expression> expressions) {
        super(query);
        this.groupBy = new ArrayList<>(expressions);
    }
}
