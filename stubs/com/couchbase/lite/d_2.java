// Stand-in for Couchbase Lite: a built query (select, from, where, group by, order by) that the
// stand-in runs over the documents of its database. Renamed members:
// d(executor, listener) = addChangeListener, c(token) = removeChangeListener.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public abstract class d_2 implements Query {
    SelectResult[] select = new SelectResult[0];
    DataSource from;
    Expression where;
    List<Expression> groupBy;
    List<Ordering> orderings;
    LiveQuery live;

    d_2() { }

    void copyFrom(d_2 other) {
        select = other.select;
        from = other.from;
        where = other.where;
        groupBy = other.groupBy;
        orderings = other.orderings;
    }

    Database database() { return from == null ? null : from.sourceDatabase(); }

    @Override
    public String explain() {
        // Builds a short "SELECT ... FROM" text that names only the where clause's class, unlike
        // Couchbase Lite, whose explain returns the compiled SQL and the query plan.
        StringBuilder sb = new StringBuilder("SELECT ");
        for (SelectResult r : select) sb.append(r.expression).append(' ');
        sb.append("FROM ").append(from == null ? "?" : from.name());
        if (where != null) sb.append(" WHERE ").append(where.getClass().getSimpleName());
        return sb.toString();
    }

    @Override
    public l0_2 execute() throws CouchbaseLiteException {
        Database db = database();
        if (db == null) throw new u_2("Query has no data source", null, CouchbaseLiteException.DOMAIN, 22);
        db.m();
        String sourceName = from.name();

        List<QueryRow> rows = new ArrayList<>();
        // Scans every stored document in memory, then filters, groups, sorts and projects the rows
        // in Java, unlike Couchbase Lite, which compiles the query and runs it in its native
        // SQLite store.
        for (z_2 doc : db.allDocuments()) {
            QueryRow row = new QueryRow(doc, sourceName);
            if (where == null || Expression.truthy(where.eval(row))) rows.add(row);
        }

        boolean aggregate = groupBy != null && !groupBy.isEmpty();
        for (SelectResult r : select) if (r.expression.isAggregate()) aggregate = true;
        if (aggregate) {
            LinkedHashMap<List<Object>, List<QueryRow>> groups = new LinkedHashMap<>();
            for (QueryRow row : rows) {
                List<Object> key = groupBy == null ? Collections.emptyList() : Expression.evalAll(groupBy, row);
                groups.computeIfAbsent(key, k -> new ArrayList<>()).add(row);
            }
            if (groups.isEmpty() && (groupBy == null || groupBy.isEmpty())) groups.put(Collections.emptyList(), new ArrayList<>());
            List<QueryRow> grouped = new ArrayList<>();
            for (List<QueryRow> members : groups.values()) {
                QueryRow first = members.isEmpty()
                        ? new QueryRow(new z_2(db, "", null, 0L, null), sourceName)
                        : members.get(0);
                QueryRow rep = new QueryRow(first.doc, sourceName);
                rep.group = members;
                grouped.add(rep);
            }
            rows = grouped;
        }

        if (orderings != null && !orderings.isEmpty()) {
            final List<Ordering> ords = orderings;
            rows.sort((a, b) -> {
                for (Ordering o : ords) {
                    int c = Expression.compare(o.expression.eval(a), o.expression.eval(b));
                    if (c != 0) return c;
                }
                return 0;
            });
        }

        List<String> columns = new ArrayList<>();
        int unnamed = 0;
        for (SelectResult r : select) {
            String name = r.columnName(sourceName);
            columns.add(name != null ? name : "$" + (++unnamed));
        }

        List<k0> results = new ArrayList<>();
        for (QueryRow row : rows) {
            List<Object> values = new ArrayList<>();
            for (SelectResult r : select) values.add(r.expression.eval(row));
            results.add(new k0(columns, values));
        }
        return new l0_2(this, columns, results);
    }

    // ---- live query listeners ----

    @Override
    public ListenerToken addChangeListener(QueryChangeListener listener) { return addChangeListener(null, listener); }

    @Override
    public synchronized ListenerToken addChangeListener(Executor executor, QueryChangeListener listener) {
        if (live == null) live = new LiveQuery(this);
        q token = new q(executor, listener);
        token.owner = this;
        token.liveQuery = live;
        live.a_5.add(token);
        live.start();
        return token;
    }

    @Override
    public synchronized void removeChangeListener(ListenerToken token) {
        if (live == null || token == null) return;
        live.a_5.remove(token);
        if (live.a_5.isEmpty()) {
            live.stop();
            live = null;
        }
    }

    static <T> List<T> list(T[] items) { return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items)); }
}
