// Stand-in for Couchbase Lite: a list of expressions (the right side of IN and BETWEEN).
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;

public class E_2 extends L_2 {
    final List<Expression> items;

    public E_2(List<? extends Expression> items) { this.items = new ArrayList<>(items); }

    @Override
    Object eval(QueryRow row) { return Expression.evalAll(items, row); }
}
