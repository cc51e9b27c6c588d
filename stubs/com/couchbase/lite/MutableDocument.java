// Stand-in for Couchbase Lite: a writable document; Database.save stores it.
package com.couchbase.lite;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

public class MutableDocument extends z_2 {
    public MutableDocument() { this(null, null, null); }

    public MutableDocument(String id) { this(null, id, null); }

    public MutableDocument(String id, Map<String, Object> data) { this(null, id, data); }

    MutableDocument(Database database, String id, Map<String, Object> data) {
        // A missing ID becomes a random UUID string in this stub, whereas Couchbase Lite generates
        // document IDs in its own random format.
        super(database, id == null ? UUID.randomUUID().toString() : id, null, 0L, data);
    }

    @Override
    public a0 f() { return new a0(props); }

    @Override
    public MutableDocument toMutable() { return this; }

    public MutableDocument setData(Map<String, ?> data) {
        props.clear();
        if (data != null) props.putAll(DocValues.storeMap(data));
        return this;
    }

    public MutableDocument setValue(String key, Object value) { props.put(key, DocValues.store(value)); return this; }

    public MutableDocument setString(String key, String value) { return setValue(key, value); }

    public MutableDocument setInt(String key, int value) { return setValue(key, value); }

    public MutableDocument setLong(String key, long value) { return setValue(key, value); }

    public MutableDocument setDouble(String key, double value) { return setValue(key, value); }

    public MutableDocument setFloat(String key, float value) { return setValue(key, value); }

    public MutableDocument setBoolean(String key, boolean value) { return setValue(key, value); }

    public MutableDocument setDate(String key, Date value) { return setValue(key, value); }

    public MutableDocument setBlob(String key, Blob value) { return setValue(key, value); }

    public MutableDocument setDictionary(String key, Dictionary value) { return setValue(key, value); }

    public MutableDocument setArray(String key, Array value) { return setValue(key, value); }

    public MutableDocument remove(String key) { props.remove(key); return this; }
}
