// Stand-in for Couchbase Lite: converts values to the plain form the stand-in stores (maps,
// lists, strings, numbers, booleans, blobs) and wraps stored maps and lists for reading.
package com.couchbase.lite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class DocValues {
    private DocValues() { }

    /** The plain stored form of a value; dates become ISO-8601 strings, other objects strings. */
    @SuppressWarnings("unchecked")
    static Object store(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Number || v instanceof p) return v;
        if (v instanceof Blob) return new p(((Blob) v).getContentType(), ((Blob) v).getContent());
        if (v instanceof Dictionary) return store(((Dictionary) v).backing());
        if (v instanceof Array) return store(((Array) v).backing());
        if (v instanceof Map) {
            LinkedHashMap<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<Object, Object> e : ((Map<Object, Object>) v).entrySet()) {
                out.put(String.valueOf(e.getKey()), store(e.getValue()));
            }
            return out;
        }
        if (v instanceof Collection) {
            ArrayList<Object> out = new ArrayList<>();
            for (Object o : (Collection<Object>) v) out.add(store(o));
            return out;
        }
        if (v instanceof Object[]) {
            ArrayList<Object> out = new ArrayList<>();
            for (Object o : (Object[]) v) out.add(store(o));
            return out;
        }
        if (v instanceof Date) return isoDate((Date) v);
        if (v instanceof Character || v instanceof Enum) return v.toString();
        // Any other object is stored as its toString text here, whereas Couchbase Lite rejects
        // values of an unsupported type with an IllegalArgumentException.
        return v.toString();
    }

    static LinkedHashMap<String, Object> storeMap(Map<?, ?> map) {
        if (map == null) return new LinkedHashMap<>();
        return (LinkedHashMap<String, Object>) store(map);
    }

    /** A stored value as callers read it: maps as x, lists as m. */
    @SuppressWarnings("unchecked")
    static Object wrap(Object v) {
        if (v instanceof Map) return new x((Map<String, Object>) v);
        if (v instanceof List) return new m((List<Object>) v);
        return v;
    }

    /** A deep plain copy: maps as HashMap, lists as ArrayList, blobs kept. */
    @SuppressWarnings("unchecked")
    static Object plain(Object v) {
        if (v instanceof Map) {
            HashMap<String, Object> out = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) out.put(e.getKey(), plain(e.getValue()));
            return out;
        }
        if (v instanceof List) {
            ArrayList<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) v) out.add(plain(o));
            return out;
        }
        return v;
    }

    static HashMap<String, Object> plainMap(Map<String, Object> map) {
        return map == null ? new HashMap<>() : (HashMap<String, Object>) plain(map);
    }

    static String string(Object v) { return v instanceof String ? (String) v : null; }

    static boolean bool(Object v) {
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).doubleValue() != 0;
        return v != null && !(v instanceof String);
    }

    static Number number(Object v) {
        if (v instanceof Number) return (Number) v;
        if (v instanceof Boolean) return ((Boolean) v) ? 1 : 0;
        return null;
    }

    static int toInt(Object v) { Number n = number(v); return n == null ? 0 : n.intValue(); }

    static long toLong(Object v) { Number n = number(v); return n == null ? 0L : n.longValue(); }

    static double toDouble(Object v) { Number n = number(v); return n == null ? 0.0 : n.doubleValue(); }

    static float toFloat(Object v) { Number n = number(v); return n == null ? 0f : n.floatValue(); }

    static String isoDate(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    static Date parseDate(Object v) {
        if (!(v instanceof String)) return null;
        String[] patterns = { "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd" };
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                return f.parse((String) v);
            } catch (Exception ignored) {
                // try the next form
            }
        }
        return null;
    }

    /** Reads a dotted key path ("a.b.c") out of a stored map. */
    @SuppressWarnings("unchecked")
    static Object path(Map<String, Object> root, String keyPath) {
        if (root == null || keyPath == null) return null;
        if (root.containsKey(keyPath)) return root.get(keyPath);
        Object cur = root;
        for (String part : keyPath.split("\\.")) {
            if (!(cur instanceof Map)) return null;
            cur = ((Map<String, Object>) cur).get(part);
        }
        return cur;
    }
}
