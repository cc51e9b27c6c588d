// Stand-in for Couchbase Lite: a read view over a stored list. It is also a java.util.List, so
// callers that cast stored values to List read it directly.
package com.couchbase.lite;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class Array extends AbstractList<Object> {
    final List<Object> data;
    /** Lock the app's callers hold while counting. */
    public final Object a = new Object();
    /** Count holder (b.d() is the count) as the app's callers read it. */
    public final Counter b;

    Array(List<Object> data) {
        this.data = data == null ? new ArrayList<>() : data;
        this.b = new Counter(this.data);
    }

    List<Object> backing() { return data; }

    public int count() { return data.size(); }

    public Object getValue(int index) { return index >= 0 && index < data.size() ? DocValues.wrap(data.get(index)) : null; }

    public String getString(int index) { return getValue(index) instanceof String ? (String) getValue(index) : null; }

    public int getInt(int index) { return DocValues.toInt(index < data.size() ? data.get(index) : null); }

    public x getDictionary(int index) { Object v = getValue(index); return v instanceof x ? (x) v : null; }

    public m getArray(int index) { Object v = getValue(index); return v instanceof m ? (m) v : null; }

    public List<Object> toList() { return (List<Object>) DocValues.plain(data); }

    /** Renamed toList. */
    public List<Object> e() { return toList(); }

    /** The first element as a dictionary (null when empty or not a dictionary). */
    public x c() { return getDictionary(0); }

    @Override
    public Object get(int index) { return DocValues.wrap(data.get(index)); }

    @Override
    public int size() { return data.size(); }

    /** Counts the elements of the list it was made for. */
    public static final class Counter {
        private final List<Object> list;

        Counter(List<Object> list) { this.list = list; }

        public long d() { return list.size(); }
    }
}
