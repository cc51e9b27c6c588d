// Stand-in for Couchbase Lite: a constant value in a query.
package com.couchbase.lite;

public class K_2 extends L_2 {
    final Object value;

    public K_2(Object value) { this.value = DocValues.store(value); }

    @Override
    Object eval(QueryRow row) { return value; }

    @Override
    public String toString() { return String.valueOf(value); }
}
