/*
 * Table indexed by SortMode ordinal. The two place modes and the two schedule modes get labels 1
 * to 4, and every other mode keeps 0, which falls to a switch's default case.
 */
package app.tasks.list;

import com.obmevia.sightplanlib.model.task.SortingEnums;

// Maps sort modes to the case labels of switches over them
public abstract class SortModeMap {
    /**
     * Sized from the enum's values at run time, so every ordinal is a valid index. Slots not set
     * below stay 0.
     */
    public static final int[] $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$SortMode = new int[SortingEnums.SortMode.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time (NoSuchFieldError)
        // leaves only its own slot at 0 instead of failing class initialisation.
        try {
            $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$SortMode[SortingEnums.SortMode.PLACE_DESCENDING.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$SortMode[SortingEnums.SortMode.PLACE_ASSCENDING.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$SortMode[SortingEnums.SortMode.SCHEDULE_DESCENDING.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$SortMode[SortingEnums.SortMode.SCHEDULE_ASCENDING.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
    }
}
