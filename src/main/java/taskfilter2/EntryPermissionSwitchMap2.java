/*
 * Holds an int array indexed by EntryPermission ordinal that maps ContactFirst to 1 and Anytime to
 * 2, with every other slot left 0. A NoSuchFieldError for an absent constant is caught, leaving
 * that slot 0.
 */
package taskfilter2;

import com.obmevia.sightplanlib.model.task.EntryPermission;

public abstract class EntryPermissionSwitchMap2 {
    public static final int[] $SwitchMap$com$obmevia$sightplanlib$model$task$EntryPermission = new int[EntryPermission.values().length];

    static {
        try {
            $SwitchMap$com$obmevia$sightplanlib$model$task$EntryPermission[EntryPermission.ContactFirst.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$obmevia$sightplanlib$model$task$EntryPermission[EntryPermission.Anytime.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
