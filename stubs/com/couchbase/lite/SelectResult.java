// Stand-in for Couchbase Lite: one column of a query's result.
package com.couchbase.lite;

public class SelectResult {
    final Expression expression;
    String alias;

    SelectResult(Expression expression) { this.expression = expression; }

    public static o0 property(String path) { return new n0_2(Expression.property(path)); }

    public static n0_2 expression(Expression expression) { return new n0_2(expression); }

    public static n0_2 all() { return new n0_2(Expression.all()); }

    public SelectResult as(String alias) { this.alias = alias; return this; }

    /** The result key: alias, property name, meta name, the source name for all(), else null. */
    String columnName(String sourceName) {
        if (alias != null) return alias;
        if (expression instanceof e0_2) return ((e0_2) expression).columnName(sourceName);
        if (expression instanceof Y_2) return ((Y_2) expression).name;
        return null;
    }
}
