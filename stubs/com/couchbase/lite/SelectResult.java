// Stand-in for Couchbase Lite: one column of a query's result.
package com.couchbase.lite;

public class SelectResult {
    final Expression expression;

    SelectResult(Expression expression) { this.expression = expression; }

    public static o0 property(String path) { return new n0_2(Expression.property(path)); }

    public static n0_2 expression(Expression expression) { return new n0_2(expression); }

    /** The result key: property name, meta name, the source name for the whole document, else null. */
    String columnName(String sourceName) {
        if (expression instanceof e0_2) return ((e0_2) expression).columnName(sourceName);
        if (expression instanceof Y_2) return ((Y_2) expression).name;
        return null;
    }
}
