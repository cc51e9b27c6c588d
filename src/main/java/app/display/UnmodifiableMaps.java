/*
 * Offers static factories that copy one or two string pairs into a new HashMap and return a
 * read-only view of it. The class itself is a plain, modifiable HashMap with two constructors.
 */
package app.display;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class UnmodifiableMaps extends HashMap {

    public UnmodifiableMaps() {
    }

    public UnmodifiableMaps(Map map) {
        super(map);
    }

    public static Map singleEntryMap(String key, String value) {
       Map<String, String> tempMap = new HashMap<>(1);
       tempMap.put(key,value);
       return Collections.unmodifiableMap(tempMap);
    }

    /**
     * If key1 equals key2 the second put overwrites the first, leaving one entry that holds
     * value2.
     */
    public static Map twoEntryMap(String key1, String value1, String key2, String value2) {
        Map<String, String> tempMap = new HashMap<>(2);
        tempMap.put(key1,value1);
        tempMap.put(key2,value2);
        return Collections.unmodifiableMap(tempMap);
    }
}
