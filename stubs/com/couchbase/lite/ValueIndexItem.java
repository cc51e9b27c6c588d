// Stand-in for Couchbase Lite: one indexed property.
package com.couchbase.lite;

public class ValueIndexItem {
    final Expression expression;

    private ValueIndexItem(Expression expression) { this.expression = expression; }

    public static ValueIndexItem property(String path) { return new ValueIndexItem(Expression.property(path)); }
}
