/*
 * Holds an int array indexed by ViewMode ordinal that maps LIST to 1 and MAP to 2, leaving other
 * slots 0. A NoSuchFieldError for an absent constant is caught, leaving that slot 0.
 */
package taskfilter2;

import com.obmevia.sightplanlib.model.task.ViewMode;

public abstract class ViewModeSwitchMap {
    public static final int[] $SwitchMap$com$obmevia$sightplanlib$model$task$ViewMode = new int[ViewMode.values().length];

    static {
        try {
            $SwitchMap$com$obmevia$sightplanlib$model$task$ViewMode[ViewMode.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$obmevia$sightplanlib$model$task$ViewMode[ViewMode.MAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
