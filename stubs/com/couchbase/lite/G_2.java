// Stand-in for Couchbase Lite: a binary comparison or arithmetic expression.
package com.couchbase.lite;

import java.util.List;
import java.util.regex.Pattern;

public class G_2 extends L_2 {
    final Expression left;
    final Expression right;
    final F_2 op;

    public G_2(Expression left, Expression right, F_2 op) {
        this.left = left;
        this.right = right;
        this.op = op;
    }

    @Override
    boolean isAggregate() { return left.isAggregate() || right.isAggregate(); }

    @Override
    Object eval(QueryRow row) {
        Object a = left.eval(row);
        Object b = right.eval(row);
        switch (op) {
            case EqualTo: return Expression.same(a, b);
            case NotEqualTo: return valued(a) && valued(b) && !Expression.same(a, b);
            case LessThan: return comparable(a, b) && Expression.compare(a, b) < 0;
            case LessThanOrEqualTo: return comparable(a, b) && Expression.compare(a, b) <= 0;
            case GreaterThan: return comparable(a, b) && Expression.compare(a, b) > 0;
            case GreaterThanOrEqualTo: return comparable(a, b) && Expression.compare(a, b) >= 0;
            case Like: return a instanceof String && b instanceof String && like((String) a, (String) b);
            case In:
                if (!valued(a) || !(b instanceof List)) return false;
                for (Object o : (List<?>) b) if (Expression.same(a, o)) return true;
                return false;
            default: return false;
        }
    }

    private static boolean valued(Object v) { return v != null && v != QueryRow.MISSING; }

    private static boolean comparable(Object a, Object b) {
        if (!valued(a) || !valued(b)) return false;
        return (a instanceof Number && b instanceof Number) || (a instanceof String && b instanceof String)
                || (a instanceof Boolean && b instanceof Boolean);
    }

    /** SQL LIKE: % any run, _ one character. */
    static boolean like(String text, String pattern) {
        StringBuilder re = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            if (ch == '%') re.append(".*");
            else if (ch == '_') re.append('.');
            else re.append(Pattern.quote(String.valueOf(ch)));
        }
        return Pattern.compile(re.toString(), Pattern.DOTALL).matcher(text).matches();
    }
}
