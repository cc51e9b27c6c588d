// Stand-in for Couchbase Lite: a named query parameter ($name), read from the query's Parameters.
package com.couchbase.lite;

public class ParameterExpression extends L_2 {
    final String name;

    ParameterExpression(String name) { this.name = name; }

    @Override
    Object eval(QueryRow row) { return row.parameters == null ? null : DocValues.store(row.parameters.getValue(name)); }
}
