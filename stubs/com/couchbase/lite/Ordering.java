// Stand-in for Couchbase Lite: a sort key of a query.
package com.couchbase.lite;

public abstract class Ordering {
    final Expression expression;
    boolean ascending = true;

    Ordering(Expression expression) { this.expression = expression; }

    public static d0_2 property(String path) { return new d0_2(Expression.property(path)); }

    public static d0_2 expression(Expression expression) { return new d0_2(expression); }
}
