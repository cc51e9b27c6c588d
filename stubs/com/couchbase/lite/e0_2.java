// Stand-in for Couchbase Lite: a document property by key path ("a.b.c"); the empty path is
// the whole document (what SelectResult.all() selects).
package com.couchbase.lite;

public class e0_2 extends L_2 {
    final String keyPath;
    final String from;

    public e0_2(String keyPath, String from) {
        this.keyPath = keyPath == null ? "" : keyPath;
        this.from = from == null || from.isEmpty() ? null : from;
    }

    @Override
    Object eval(QueryRow row) {
        if (keyPath.isEmpty()) return row.props();
        String path = keyPath;
        if (from == null && row.sourceName != null && path.startsWith(row.sourceName + ".")) {
            path = path.substring(row.sourceName.length() + 1);
        }
        Object v = DocValues.path(row.props(), path);
        if (v == null && !hasPath(row, path)) return QueryRow.MISSING;
        return v;
    }

    private static boolean hasPath(QueryRow row, String path) {
        if (row.props().containsKey(path)) return true;
        int dot = path.lastIndexOf('.');
        if (dot < 0) return false;
        Object parent = DocValues.path(row.props(), path.substring(0, dot));
        return parent instanceof java.util.Map && ((java.util.Map<?, ?>) parent).containsKey(path.substring(dot + 1));
    }

    String columnName(String sourceName) {
        if (keyPath.isEmpty()) return from != null ? from : sourceName;
        int dot = keyPath.lastIndexOf('.');
        return dot < 0 ? keyPath : keyPath.substring(dot + 1);
    }

    @Override
    public String toString() { return "." + keyPath; }
}
