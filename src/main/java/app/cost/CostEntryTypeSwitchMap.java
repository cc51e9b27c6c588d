/*
 * Maps each CostEntryListModelType ordinal to a case number that a switch can branch on: CUSTOM
 * gives 1, QUANTIFIABLE 2, FIXED 3, and any other constant keeps the default 0.
 */
package app.cost;

import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModelType;

// Ordinal lookup table for switches over CostEntryListModelType.
public abstract class CostEntryTypeSwitchMap {
    public static final int[] $SwitchMap$com$obmevia$sightplanlib$model$costs$entry$CostEntryListModelType;

    static {
        int[] map = new int[CostEntryListModelType.values().length];
        // If a constant is missing at run time, NoSuchFieldError is ignored and its slot stays 0.
        try {
            map[CostEntryListModelType.CUSTOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[CostEntryListModelType.QUANTIFIABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[CostEntryListModelType.FIXED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$obmevia$sightplanlib$model$costs$entry$CostEntryListModelType = map;
    }
}
