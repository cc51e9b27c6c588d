// Stand-in for Couchbase Lite: a snapshot of one stored document (id, revision, sequence and
// properties). The field b is the id; the one-letter methods are the renamed accessors the
// app calls (o = toMap, k = getString, d = getBoolean, c = getArray, h = getDictionary,
// f = content, j = revision id, p = toMutable).
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Document {
    public final String b;
    String revisionId;
    long sequence;
    boolean deleted;
    Database database;
    final LinkedHashMap<String, Object> props;

    Document(Database database, String id, String revisionId, long sequence, Map<String, Object> props) {
        this(database, id, revisionId, sequence, props == null ? new LinkedHashMap<>() : DocValues.storeMap(props), true);
    }

    /** Uses the stored map as it is (query evaluation reads it without copying). */
    Document(Database database, String id, String revisionId, long sequence, LinkedHashMap<String, Object> stored, boolean shared) {
        this.database = database;
        this.b = id;
        this.revisionId = revisionId;
        this.sequence = sequence;
        this.props = stored;
    }

    public String getId() { return b; }

    public String getRevisionID() { return revisionId; }

    public long getSequence() { return sequence; }

    public Database getDatabase() { return database; }

    public int count() { return props.size(); }

    public List<String> getKeys() { return new ArrayList<>(props.keySet()); }

    public boolean contains(String key) { return props.containsKey(key); }

    public Object getValue(String key) { return DocValues.wrap(props.get(key)); }

    public String getString(String key) { return DocValues.string(props.get(key)); }

    public Number getNumber(String key) { return DocValues.number(props.get(key)); }

    public int getInt(String key) { return DocValues.toInt(props.get(key)); }

    public long getLong(String key) { return DocValues.toLong(props.get(key)); }

    public double getDouble(String key) { return DocValues.toDouble(props.get(key)); }

    public float getFloat(String key) { return DocValues.toFloat(props.get(key)); }

    public boolean getBoolean(String key) { return DocValues.bool(props.get(key)); }

    public Date getDate(String key) { return DocValues.parseDate(props.get(key)); }

    public Blob getBlob(String key) { Object v = props.get(key); return v instanceof Blob ? (Blob) v : null; }

    public x getDictionary(String key) { Object v = props.get(key); return v instanceof Map ? (x) DocValues.wrap(v) : null; }

    public m getArray(String key) { Object v = props.get(key); return v instanceof List ? (m) DocValues.wrap(v) : null; }

    public HashMap<String, Object> toMap() { return DocValues.plainMap(props); }

    public String toJSON() { return JsonCodec.write(props); }

    public MutableDocument toMutable() { return p(); }

    // Renamed accessors.
    public HashMap<String, Object> o() { return toMap(); }

    public String k(String key) { return getString(key); }

    public boolean d(String key) { return getBoolean(key); }

    public m c(String key) { return getArray(key); }

    public x h(String key) { return getDictionary(key); }

    public String j() { return revisionId; }

    /** Generation of the revision (the number before '-' in its id; 0 when unsaved). */
    public long b() {
        if (revisionId == null) return 0L;
        try {
            return Long.parseLong(revisionId.substring(0, revisionId.indexOf('-')));
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /** The whole content as a dictionary (writable on a mutable document). */
    public x f() { return new x(props); }

    public b0 p() {
        b0 copy = new b0(database, b, props);
        copy.revisionId = revisionId;
        copy.sequence = sequence;
        return copy;
    }

    @Override
    public String toString() { return "Document{" + b + ", rev=" + revisionId + "}"; }
}
