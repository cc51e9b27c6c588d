// Stand-in for Couchbase Lite: "is valued" / "is not valued" tests.
package com.couchbase.lite;

public class UnaryExpression extends L_2 {
    static final int VALUED = 0;
    static final int NOT_VALUED = 1;
    final Expression operand;
    final int kind;

    UnaryExpression(Expression operand, int kind) {
        this.operand = operand;
        this.kind = kind;
    }

    @Override
    Object eval(QueryRow row) {
        Object v = operand.eval(row);
        boolean valued = v != null && v != QueryRow.MISSING;
        return kind == VALUED ? valued : !valued;
    }
}
