// Stand-in for Couchbase Lite: query expressions, evaluated by the stand-in over stored
// documents. Renamed operators as the app calls them: d = equalTo, e = notEqualTo, a = and,
// h = or, g = isValued, f = isNotValued; static i = property, c = booleanValue.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Expression {
    /** The value for one row (QueryRow.MISSING for an absent property). */
    abstract Object eval(QueryRow row);

    /** True when the expression aggregates over a group (COUNT, SUM ...). */
    boolean isAggregate() { return false; }

    static boolean truthy(Object v) {
        if (v == null || v == QueryRow.MISSING) return false;
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).doubleValue() != 0;
        if (v instanceof String) return !((String) v).isEmpty();
        return true;
    }

    // ---- factories ----

    public static e0_2 property(String path) { return new e0_2(path, null); }

    public static K_2 value(Object value) { return new K_2(value); }

    public static K_2 string(String value) { return new K_2(value); }

    public static K_2 booleanValue(boolean value) { return new K_2(value); }

    /** Renamed property. */
    public static e0_2 i(String path) { return property(path); }

    /** Renamed booleanValue. */
    public static K_2 c(boolean value) { return booleanValue(value); }

    // ---- operators ----

    public G_2 equalTo(Expression e) { return new G_2(this, e, F_2.EqualTo); }

    public G_2 notEqualTo(Expression e) { return new G_2(this, e, F_2.NotEqualTo); }

    public G_2 like(Expression e) { return new G_2(this, e, F_2.Like); }

    public I_2 and(Expression e) { return new I_2(Arrays.asList(this, e), H_2.And); }

    public I_2 or(Expression e) { return new I_2(Arrays.asList(this, e), H_2.Or); }

    public UnaryExpression isValued() { return new UnaryExpression(this, UnaryExpression.VALUED); }

    public UnaryExpression isNotValued() { return new UnaryExpression(this, UnaryExpression.NOT_VALUED); }

    // Renamed operators.
    public G_2 d(Expression e) { return equalTo(e); }

    public G_2 e(Expression e) { return notEqualTo(e); }

    public I_2 a(Expression e) { return and(e); }

    public I_2 h(Expression e) { return or(e); }

    public UnaryExpression g() { return isValued(); }

    public UnaryExpression f() { return isNotValued(); }

    static List<Object> evalAll(List<Expression> list, QueryRow row) {
        ArrayList<Object> out = new ArrayList<>();
        for (Expression e : list) out.add(e.eval(row));
        return out;
    }

    /** Orders values: missing and null first, then booleans, numbers, strings, others. */
    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == QueryRow.MISSING) return 0;
        if (v == null) return 1;
        if (v instanceof Boolean) return 2;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null || a == QueryRow.MISSING || b == QueryRow.MISSING) return false;
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return a.equals(b);
    }
}
