// Stand-in for Couchbase Lite: a sort key of a query.
package com.couchbase.lite;

public abstract class Ordering {
    final Expression expression;

    Ordering(Expression expression) { this.expression = expression; }
}
