// Stand-in for Couchbase Lite: a writable dictionary; writes go to the backing map (for a
// document's content, straight into the document).
package com.couchbase.lite;

import java.util.Map;

public class MutableDictionary extends x {
    public MutableDictionary() { super(new java.util.LinkedHashMap<>()); }

    public MutableDictionary(Map<String, Object> data) { super(data); }

    public MutableDictionary setData(Map<String, ?> map) {
        data.clear();
        if (map != null) data.putAll(DocValues.storeMap(map));
        return this;
    }

    public MutableDictionary setValue(String key, Object value) { data.put(key, DocValues.store(value)); return this; }

    public MutableDictionary setString(String key, String value) { return setValue(key, value); }

    public MutableDictionary setInt(String key, int value) { return setValue(key, value); }

    public MutableDictionary setLong(String key, long value) { return setValue(key, value); }

    public MutableDictionary setDouble(String key, double value) { return setValue(key, value); }

    public MutableDictionary setBoolean(String key, boolean value) { return setValue(key, value); }

    public MutableDictionary setBlob(String key, Blob value) { return setValue(key, value); }

    public MutableDictionary setDictionary(String key, Dictionary value) { return setValue(key, value); }

    public MutableDictionary setArray(String key, Array value) { return setValue(key, value); }

    /** Renamed setData. */
    public MutableDictionary p(Map<String, ?> map) { return setData(map); }
}
