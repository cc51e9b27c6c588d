/*
 * Holds a static table from SortMode ordinal to case numbers 1 to 4 for the place and schedule
 * sort modes, filled once when the class loads.
 */
package app.paging;

import com.obmevia.sightplanlib.model.task.SortingEnums;

// Maps SortMode ordinals to the case numbers used by switch statements on SortMode.
public abstract class SortModeSwitchMap {
    /**
     * Sized to the enum's constant count; any ordinal not assigned below stays 0, which matches no
     * numbered case.
     */
    public static final int[] $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$SortMode = new int[SortingEnums.SortMode.values().length];

    static {
        // Each assignment is guarded on its own, so a constant absent from the enum at run time
        // only leaves its entry at 0 instead of failing class loading.
        try {
            $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$SortMode[SortingEnums.SortMode.PLACE_ASSCENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$SortMode[SortingEnums.SortMode.PLACE_DESCENDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$SortMode[SortingEnums.SortMode.SCHEDULE_ASCENDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$SortMode[SortingEnums.SortMode.SCHEDULE_DESCENDING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
