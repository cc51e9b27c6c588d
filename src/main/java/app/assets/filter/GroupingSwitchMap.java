/*
 * Builds a table from each SortingEnums.Grouping ordinal to a case number: Building 1, Phase 2,
 * Wing 3, Floor 4, Unit 5, Room 6, Bed 7. A switch can branch on these fixed numbers regardless of
 * declaration order, and any constant not listed keeps 0.
 */
package app.assets.filter;

import com.obmevia.sightplanlib.model.task.SortingEnums;

public abstract class GroupingSwitchMap {
    public static final int[] $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$Grouping;

    static {
        // One slot per constant of the enum as loaded, so any ordinal indexes in range.
        int[] map = new int[SortingEnums.Grouping.values().length];
        // Every assignment is wrapped separately, so if the enum at runtime lacks a constant, the
        // NoSuchFieldError skips just that line and leaves its slot 0.
        try {
            map[SortingEnums.Grouping.Building.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[SortingEnums.Grouping.Phase.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[SortingEnums.Grouping.Wing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[SortingEnums.Grouping.Floor.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[SortingEnums.Grouping.Unit.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[SortingEnums.Grouping.Room.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[SortingEnums.Grouping.Bed.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // The static final field receives the table only once all seven entries are written.
        $SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$Grouping = map;
    }
}
