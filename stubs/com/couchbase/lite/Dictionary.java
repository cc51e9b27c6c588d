// Stand-in for Couchbase Lite: a read view over a stored map. It is also a java.util.Map, so
// callers that cast stored values to Map read it directly.
package com.couchbase.lite;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Dictionary extends AbstractMap<String, Object> {
    final Map<String, Object> data;

    Dictionary(Map<String, Object> data) { this.data = data == null ? new LinkedHashMap<>() : data; }

    Map<String, Object> backing() { return data; }

    public int count() { return data.size(); }

    public List<String> getKeys() { return new ArrayList<>(data.keySet()); }

    public boolean contains(String key) { return data.containsKey(key); }

    public Object getValue(String key) { return DocValues.wrap(data.get(key)); }

    public String getString(String key) { return DocValues.string(data.get(key)); }

    public Number getNumber(String key) { return DocValues.number(data.get(key)); }

    public int getInt(String key) { return DocValues.toInt(data.get(key)); }

    public long getLong(String key) { return DocValues.toLong(data.get(key)); }

    public float getFloat(String key) { return DocValues.toFloat(data.get(key)); }

    public double getDouble(String key) { return DocValues.toDouble(data.get(key)); }

    public boolean getBoolean(String key) { return DocValues.bool(data.get(key)); }

    public Date getDate(String key) { return DocValues.parseDate(data.get(key)); }

    public Blob getBlob(String key) { Object v = data.get(key); return v instanceof Blob ? (Blob) v : null; }

    public x getDictionary(String key) { Object v = data.get(key); return v instanceof Map ? (x) DocValues.wrap(v) : null; }

    public m getArray(String key) { Object v = data.get(key); return v instanceof List ? (m) DocValues.wrap(v) : null; }

    public HashMap<String, Object> toMap() { return DocValues.plainMap(data); }

    public String toJSON() { return JsonCodec.write(data); }

    // Renamed accessors as the app calls them.
    public String k(String key) { return getString(key); }

    public p d(String key) { Object v = data.get(key); return v instanceof p ? (p) v : null; }

    public Object l(String key) { return getValue(key); }

    public HashMap<String, Object> m() { return toMap(); }

    public List<String> j() { return getKeys(); }

    public x g(String key) { return getDictionary(key); }

    public boolean e(String key) { return getBoolean(key); }

    public int i(String key) { return getInt(key); }

    public m c(String key) { return getArray(key); }

    // java.util.Map view
    @Override
    public Object get(Object key) { return DocValues.wrap(data.get(key)); }

    @Override
    public boolean containsKey(Object key) { return data.containsKey(key); }

    /**
     * Each call builds a fresh set of wrapped copies, so removing entries through it, or through
     * the inherited clear and remove, leaves data unchanged, whereas the java.util.Map contract
     * requires entrySet to be a view backed by the map.
     */
    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        LinkedHashSet<Map.Entry<String, Object>> out = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            out.add(new SimpleImmutableEntry<>(e.getKey(), DocValues.wrap(e.getValue())));
        }
        return out;
    }
}
