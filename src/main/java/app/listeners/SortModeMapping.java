/*
 * Maps each SortMode ordinal to a small case number so a switch can branch on sort modes: the four
 * place and schedule modes get 1 to 4, and any other constant stays 0.
 */
package app.listeners;

import com.obmevia.sightplanlib.model.task.SortingEnums;

// Lookup table from SortMode ordinals to switch case numbers.
public abstract class SortModeMapping {
    /**
     * Sized from values() at class load, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$SortMode = new int[SortingEnums.SortMode.values().length];

    static {
        // Each entry has its own try, so a constant missing at run time leaves only its own slot
        // at 0.
        try {
            $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$SortMode[SortingEnums.SortMode.PLACE_DESCENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$SortMode[SortingEnums.SortMode.PLACE_ASSCENDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$SortMode[SortingEnums.SortMode.SCHEDULE_DESCENDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$SortMode[SortingEnums.SortMode.SCHEDULE_ASCENDING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
