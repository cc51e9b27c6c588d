// Stand-in for Couchbase Lite: one row of a query result, by column name or index. Renamed
// accessors: g = getString, d = getBoolean, e = getDictionary, c = getArray, f = getInt,
// i = toMap, h = getValue.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Result implements Iterable<String> {
    final List<String> columns;
    final List<Object> values;

    Result(List<String> columns, List<Object> values) {
        this.columns = columns;
        this.values = new ArrayList<>();
        for (Object v : values) this.values.add(v == QueryRow.MISSING ? QueryRow.MISSING : DocValues.store(v));
    }

    private Object raw(String key) {
        int i = columns.indexOf(key);
        return i < 0 ? null : raw(i);
    }

    /**
     * An index outside the row gives null in this stub, unlike Couchbase Lite, which throws
     * ArrayIndexOutOfBoundsException for an index out of range.
     */
    private Object raw(int index) {
        if (index < 0 || index >= values.size()) return null;
        Object v = values.get(index);
        return v == QueryRow.MISSING ? null : v;
    }

    public int count() { return columns.size(); }

    public List<String> getKeys() {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) if (values.get(i) != QueryRow.MISSING) keys.add(columns.get(i));
        return keys;
    }

    public boolean contains(String key) {
        int i = columns.indexOf(key);
        return i >= 0 && values.get(i) != QueryRow.MISSING;
    }

    @Override
    public java.util.Iterator<String> iterator() { return getKeys().iterator(); }

    public Object getValue(String key) { return DocValues.wrap(raw(key)); }

    public Object getValue(int index) { return DocValues.wrap(raw(index)); }

    public String getString(String key) { return DocValues.string(raw(key)); }

    public String getString(int index) { return DocValues.string(raw(index)); }

    public Number getNumber(String key) { return DocValues.number(raw(key)); }

    public int getInt(String key) { return DocValues.toInt(raw(key)); }

    public int getInt(int index) { return DocValues.toInt(raw(index)); }

    public long getLong(String key) { return DocValues.toLong(raw(key)); }

    public long getLong(int index) { return DocValues.toLong(raw(index)); }

    public double getDouble(String key) { return DocValues.toDouble(raw(key)); }

    public float getFloat(String key) { return DocValues.toFloat(raw(key)); }

    public boolean getBoolean(String key) { return DocValues.bool(raw(key)); }

    public boolean getBoolean(int index) { return DocValues.bool(raw(index)); }

    public java.util.Date getDate(String key) { return DocValues.parseDate(raw(key)); }

    public Blob getBlob(String key) { Object v = raw(key); return v instanceof Blob ? (Blob) v : null; }

    public x getDictionary(String key) { Object v = raw(key); return v instanceof Map ? (x) DocValues.wrap(v) : null; }

    public x getDictionary(int index) { Object v = raw(index); return v instanceof Map ? (x) DocValues.wrap(v) : null; }

    public m getArray(String key) { Object v = raw(key); return v instanceof List ? (m) DocValues.wrap(v) : null; }

    public HashMap<String, Object> toMap() {
        HashMap<String, Object> out = new HashMap<>();
        for (int i = 0; i < columns.size(); i++) {
            if (values.get(i) != QueryRow.MISSING) out.put(columns.get(i), DocValues.plain(values.get(i)));
        }
        return out;
    }

    public List<Object> toList() {
        List<Object> out = new ArrayList<>();
        for (Object v : values) out.add(v == QueryRow.MISSING ? null : DocValues.plain(v));
        return out;
    }

    public String toJSON() { return JsonCodec.write(toMap()); }

    // Renamed accessors.
    public String g(String key) { return getString(key); }

    public boolean d(String key) { return getBoolean(key); }

    public x e(String key) { return getDictionary(key); }

    public m c(String key) { return getArray(key); }

    public int f(String key) { return getInt(key); }

    public HashMap<String, Object> i() { return toMap(); }

    public Object h(String key) { return getValue(key); }

    @Override
    public boolean equals(Object o) {
        return o instanceof Result && columns.equals(((Result) o).columns) && values.equals(((Result) o).values);
    }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() { return "Result" + toMap(); }
}
