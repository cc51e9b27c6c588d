// Stand-in for Couchbase Lite: the rows of one query run. Iterating it (or next()) walks the
// rows; allResults / a() gives the rest as a list; d() re-runs the query and returns the new
// rows, or null when they did not change.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResultSet implements Iterable<k0> {
    final d_2 query;
    final List<String> columns;
    final List<k0> rows;
    private int position;

    ResultSet(d_2 query, List<String> columns, List<k0> rows) {
        this.query = query;
        this.columns = columns;
        this.rows = rows;
    }

    public synchronized k0 next() { return position < rows.size() ? rows.get(position++) : null; }

    public synchronized ArrayList<k0> allResults() {
        ArrayList<k0> rest = new ArrayList<>(rows.subList(position, rows.size()));
        position = rows.size();
        return rest;
    }

    /** Renamed allResults. */
    public ArrayList<k0> a() { return allResults(); }

    /** Renamed refresh: the query's new rows, or null when they equal these. */
    public l0_2 d() throws CouchbaseLiteException {
        l0_2 fresh = query.execute();
        return fresh.rows.equals(rows) ? null : fresh;
    }

    public int size() { return rows.size(); }

    public List<String> getColumnNames() { return columns; }

    @Override
    public Iterator<k0> iterator() { return new ArrayList<>(rows).iterator(); }

    @Override
    public String toString() { return "ResultSet{" + rows.size() + " rows}"; }
}
