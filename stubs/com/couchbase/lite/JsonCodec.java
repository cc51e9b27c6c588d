// Stand-in for Couchbase Lite: JSON reading and writing of stored values (org.json based).
// Blobs are written as {"@type":"blob","content_type","digest","length","data"(base64)}; with a
// blob directory (the database's files) the bytes go to a file named by digest instead of "data".
package com.couchbase.lite;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JsonCodec {
    private JsonCodec() { }

    static String write(Object value) { return write(value, null); }

    static String write(Object value, File blobDir) {
        Object json = toJson(value, blobDir);
        return json == null ? "null" : json.toString();
    }

    static Object toJson(Object v) { return toJson(v, null); }

    private static File blobFile(File blobDir, String digest) {
        return new File(blobDir, digest.replaceAll("[^A-Za-z0-9]", "_") + ".blob");
    }

    @SuppressWarnings("unchecked")
    static Object toJson(Object v, File blobDir) {
        try {
            if (v == null) return JSONObject.NULL;
            if (v instanceof Blob) {
                Blob b = (Blob) v;
                JSONObject o = new JSONObject();
                o.put("@type", "blob");
                o.put("content_type", b.getContentType());
                o.put("digest", b.digest());
                o.put("length", b.length());
                byte[] content = b.getContent();
                if (blobDir != null) {
                    File f = blobFile(blobDir, b.digest());
                    if (!f.exists()) {
                        blobDir.mkdirs();
                        try {
                            Files.write(f.toPath(), content);
                        } catch (IOException e) {
                            throw new IllegalStateException("Cannot write blob " + f, e);
                        }
                    }
                } else if (content != null) {
                    o.put("data", Base64.encodeToString(content, Base64.NO_WRAP));
                }
                return o;
            }
            if (v instanceof Map) {
                JSONObject o = new JSONObject();
                for (Map.Entry<Object, Object> e : ((Map<Object, Object>) v).entrySet()) {
                    o.put(String.valueOf(e.getKey()), toJson(e.getValue(), blobDir));
                }
                return o;
            }
            if (v instanceof List) {
                JSONArray a = new JSONArray();
                for (Object o : (List<Object>) v) a.put(toJson(o, blobDir));
                return a;
            }
            return v;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Parses JSON text into plain maps and lists (and blobs); null for invalid text. */
    static Object read(String text) { return read(text, null); }

    static Object read(String text, File blobDir) {
        if (text == null) return null;
        String t = text.trim();
        try {
            if (t.startsWith("{")) return fromJson(new JSONObject(t), blobDir);
            if (t.startsWith("[")) return fromJson(new JSONArray(t), blobDir);
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    static Object fromJson(Object v, File blobDir) throws JSONException {
        if (v == null || v == JSONObject.NULL) return null;
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            if ("blob".equals(o.optString("@type", null))) {
                String data = o.optString("data", null);
                byte[] content = data == null ? new byte[0] : Base64.decode(data, Base64.DEFAULT);
                String digest = o.optString("digest", null);
                if (data == null && blobDir != null && digest != null) {
                    try {
                        content = Files.readAllBytes(blobFile(blobDir, digest).toPath());
                    } catch (IOException e) {
                        content = new byte[0];
                    }
                }
                return new p(o.optString("content_type", "application/octet-stream"), content);
            }
            LinkedHashMap<String, Object> out = new LinkedHashMap<>();
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                out.put(k, fromJson(o.get(k), blobDir));
            }
            return out;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            ArrayList<Object> out = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) out.add(fromJson(a.get(i), blobDir));
            return out;
        }
        return v;
    }
}
