// Stand-in for Couchbase Lite: a function call ("COUNT()", "STR_TO_MILLIS()" ...) or an
// AND / OR / NOT of expressions.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class I_2 extends L_2 {
    final String function;
    final List<Expression> args;
    final H_2 compound;

    public I_2(String function, List<? extends Expression> args) {
        this.function = normalize(function);
        this.args = new ArrayList<>(args);
        this.compound = null;
    }

    public I_2(List<? extends Expression> operands, H_2 op) {
        this.function = null;
        this.args = new ArrayList<>(operands);
        this.compound = op;
    }

    private static String normalize(String f) {
        String n = f == null ? "" : f.trim().toUpperCase(Locale.ROOT);
        int paren = n.indexOf('(');
        return paren >= 0 ? n.substring(0, paren) : n;
    }

    private static boolean isAggregateName(String f) {
        return "COUNT".equals(f) || "SUM".equals(f) || "AVG".equals(f) || "MIN".equals(f) || "MAX".equals(f);
    }

    @Override
    boolean isAggregate() {
        if (function != null && isAggregateName(function)) return true;
        for (Expression e : args) if (e.isAggregate()) return true;
        return false;
    }

    @Override
    Object eval(QueryRow row) {
        if (compound != null) {
            switch (compound) {
                case And:
                    for (Expression e : args) if (!Expression.truthy(e.eval(row))) return false;
                    return true;
                case Or:
                    for (Expression e : args) if (Expression.truthy(e.eval(row))) return true;
                    return false;
                default:
                    for (Expression e : args) if (e != null && Expression.truthy(e.eval(row))) return false;
                    return true;
            }
        }
        if (isAggregateName(function)) return aggregate(row);
        Object a0 = args.isEmpty() ? null : args.get(0).eval(row);
        switch (function) {
            case "STR_TO_MILLIS": {
                java.util.Date d = DocValues.parseDate(a0);
                return d == null ? null : (double) d.getTime();
            }
            case "ARRAY_LENGTH": return a0 instanceof List ? ((List<?>) a0).size() : null;
            case "ARRAY_CONTAINS": {
                Object v = args.size() > 1 ? args.get(1).eval(row) : null;
                if (!(a0 instanceof List)) return false;
                for (Object o : (List<?>) a0) if (Expression.same(o, v)) return true;
                return false;
            }
            // Function names other than STR_TO_MILLIS, ARRAY_LENGTH, ARRAY_CONTAINS and the
            // aggregates evaluate to null in this stub, whereas Couchbase Lite computes functions
            // such as LOWER, UPPER or LENGTH.
            default: return null;
        }
    }

    private Object aggregate(QueryRow row) {
        List<QueryRow> rows = row.group != null ? row.group : java.util.Collections.singletonList(row);
        Expression arg = args.isEmpty() ? null : args.get(0);
        boolean star = arg instanceof K_2 && "*".equals(((K_2) arg).value);
        if ("COUNT".equals(function)) {
            int n = 0;
            for (QueryRow r : rows) {
                if (star || arg == null) { n++; continue; }
                Object v = arg.eval(r);
                if (v != null && v != QueryRow.MISSING) n++;
            }
            return n;
        }
        double sum = 0;
        int n = 0;
        Object best = null;
        for (QueryRow r : rows) {
            Object v = arg == null ? null : arg.eval(r);
            if (v instanceof Number) { sum += ((Number) v).doubleValue(); n++; }
            if (v != null && v != QueryRow.MISSING) {
                if (best == null
                        || ("MIN".equals(function) && Expression.compare(v, best) < 0)
                        || ("MAX".equals(function) && Expression.compare(v, best) > 0)) best = v;
            }
        }
        switch (function) {
            case "SUM": return sum;
            case "AVG": return n == 0 ? null : sum / n;
            default: return best;
        }
    }
}
