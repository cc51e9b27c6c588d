// Stand-in for Couchbase Lite: the expression class under its renamed name; the stand-in's
// expression kinds all extend it.
package com.couchbase.lite;

public abstract class L_2 extends Expression {
    /** Renamed property. */
    public static e0_2 i(String path) { return Expression.property(path); }

    /** Renamed booleanValue. */
    public static K_2 c(boolean value) { return Expression.booleanValue(value); }
}
