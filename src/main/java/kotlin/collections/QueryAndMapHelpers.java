package kotlin.collections;

import com.couchbase.lite.Expression;
import com.couchbase.lite.G_2;

import java.util.Map;

/**
 * Shared helpers of the app's code: the "field equals value" query condition and filling a map
 * two entries at a time.
 */
public final class QueryAndMapHelpers {

    private QueryAndMapHelpers() {
    }

    /** The condition that the property equals the string value. */
    public static G_2 propertyEquals(String value, Expression property) {
        return property.d(Expression.string(value));
    }

    /** Puts both entries into the map, the first first. */
    @SuppressWarnings("unchecked")
    public static void putPair(int firstKey, Map map, String firstValue, int secondKey, String secondValue) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }
}
