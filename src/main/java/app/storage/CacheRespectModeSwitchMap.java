/*
 * Maps CacheRespectMode ordinals to switch case numbers in an order unlike the declaration:
 * IGNORE's slot (ordinal 0) gets 2, RESPECT_PERFORMANCE's (1) gets 1, and RESPECT_ALL's (2) gets
 * 3, so the table is [2, 1, 3].
 */
package app.storage;

// Ordinal lookup table for switches over CacheRespectMode.
public abstract class CacheRespectModeSwitchMap {
    public static final int[] $SwitchMap$app$storage$CacheRespectMode;

    static {
        int[] map = new int[CacheRespectMode.values().length];
        try {
            map[CacheRespectMode.RESPECT_PERFORMANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[CacheRespectMode.IGNORE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[CacheRespectMode.RESPECT_ALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$storage$CacheRespectMode = map;
    }
}
