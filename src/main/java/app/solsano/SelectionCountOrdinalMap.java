/*
 * Fills, once at class load, an int table indexed by SelectionCount ordinal: NONE gives 1, ONE
 * gives 2 and MULTIPLE gives 3.
 */
package app.solsano;

public abstract class SelectionCountOrdinalMap {
    // Maps SelectionCount ordinals to switch case numbers.
    public static final int[] $SwitchMap$solsano$SelectionCount;

    static {
        int[] mapping = new int[SelectionCount.values().length];
        // Each store is guarded so a NoSuchFieldError for a missing constant skips only that slot,
        // which then stays 0.
        try {
            mapping[SelectionCount.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SelectionCount.ONE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SelectionCount.MULTIPLE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$solsano$SelectionCount = mapping;
    }
}
