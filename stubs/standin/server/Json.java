// Stand-in for the app's server: JSON reading and writing for the stand-in (Moshi over plain
// maps and lists). Whole numbers are kept as Long so that they are written back without ".0".
package standin.server;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

    private static final JsonAdapter<Object> ADAPTER =
            new Moshi.Builder().build().adapter(Object.class).serializeNulls();

    private Json() {
    }

    /** Parses JSON text; blank text gives null. Throws IllegalArgumentException on bad JSON. */
    static Object parse(String text) {
        if (text == null || text.isBlank()) return null;
        try {
            return normalize(ADAPTER.fromJson(text));
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("malformed JSON: " + e.getMessage(), e);
        }
    }

    static String write(Object value) {
        return ADAPTER.toJson(value);
    }

    /** A deep copy, so that stored values are never shared with an answer being built. */
    static Object copy(Object value) {
        return normalize(value);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : null;
    }

    static String str(Object value) {
        return value instanceof String ? (String) value : null;
    }

    static boolean bool(Object value) {
        return Boolean.TRUE.equals(value);
    }

    private static Object normalize(Object value) {
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0e15) return (long) d;
            return d;
        }
        if (value instanceof Integer) return ((Integer) value).longValue();
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put(String.valueOf(e.getKey()), normalize(e.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) value) out.add(normalize(o));
            return out;
        }
        return value;
    }

    /** Builds a map from key, value pairs: obj("a", 1, "b", 2). */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) out.put((String) keyValues[i], keyValues[i + 1]);
        return out;
    }
}
