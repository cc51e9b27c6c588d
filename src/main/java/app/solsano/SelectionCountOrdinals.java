/*
 * Builds at class load an int array indexed by SelectionCount ordinal, holding 1 for NONE, 2 for
 * ONE and 3 for MULTIPLE.
 */
package app.solsano;

public abstract class SelectionCountOrdinals {
    // Maps SelectionCount ordinals to switch case numbers.
    public static final int[] $SwitchMap$solsano$SelectionCount;

    static {
        int[] mapping = new int[SelectionCount.values().length];
        // A NoSuchFieldError here skips only this one store, leaving that slot at its default 0
        // while the others are still filled.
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
