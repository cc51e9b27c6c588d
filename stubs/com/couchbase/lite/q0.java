// Stand-in for Couchbase Lite: the query builder steps (select, from, where, order by). The
// renamed i(...) is from (a DataSource), where (an Expression) or order by (Orderings), by its
// argument.
package com.couchbase.lite;

public class q0 extends d_2 {
    q0(SelectResult[] select) { this.select = select == null ? new SelectResult[0] : select.clone(); }

    q0(d_2 base) { copyFrom(base); }

    public q0 from(DataSource source) { q0 next = new q0(this); next.from = source; return next; }

    public q0 where(Expression expression) { q0 next = new q0(this); next.where = expression; return next; }

    public c0_2 orderBy(Ordering... orderings) { c0_2 next = new c0_2(this); next.orderings = d_2.list(orderings); return next; }

    /** Renamed from. */
    public q0 i(DataSource source) { return from(source); }

    /** Renamed where. */
    public q0 i(Expression expression) { return where(expression); }

    /** Renamed orderBy. */
    public c0_2 i(Ordering... orderings) { return orderBy(orderings); }
}
