// Stand-in for Couchbase Lite: the query builder steps (select, from, where, group by, order
// by, limit). The renamed i(...) is from (a DataSource), where (an Expression) or order by
// (Orderings), by its argument.
package com.couchbase.lite;

import java.util.Arrays;
import java.util.List;

public class q0 extends d_2 {
    q0(SelectResult[] select, boolean distinct) {
        this.select = select == null ? new SelectResult[0] : select.clone();
        this.distinct = distinct;
    }

    q0(d_2 base) { copyFrom(base); }

    public q0 from(DataSource source) { q0 next = new q0(this); next.from = source; return next; }

    public q0 where(Expression expression) { q0 next = new q0(this); next.where = expression; return next; }

    public O_2 groupBy(Expression... expressions) { return new O_2(this, Arrays.asList(expressions)); }

    public q0 having(Expression expression) { q0 next = new q0(this); next.having = expression; return next; }

    public c0_2 orderBy(Ordering... orderings) { c0_2 next = new c0_2(this); next.orderings = d_2.list(orderings); return next; }

    public c0_2 limit(Expression limit) { return limit(limit, null); }

    public c0_2 limit(Expression limit, Expression offset) {
        c0_2 next = new c0_2(this);
        next.limit = limit;
        next.offset = offset;
        return next;
    }

    /** Renamed from. */
    public q0 i(DataSource source) { return from(source); }

    /** Renamed where. */
    public q0 i(Expression expression) { return where(expression); }

    /** Renamed orderBy. */
    public c0_2 i(Ordering... orderings) { return orderBy(orderings); }

    /** Renamed groupBy. */
    public O_2 j(List<? extends Expression> expressions) { return new O_2(this, expressions); }
}
