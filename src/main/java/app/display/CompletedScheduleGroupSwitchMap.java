/*
 * Fills a lookup table, once in the static initializer, from each SPCompletedScheduleGroup ordinal
 * to case numbers 1 through 9, in the order Today, Yesterday, ThisWeek, LastWeek, ThisMonth,
 * ThisQuarter, ThisYear, ThisYearAndEarlier, Unassigned. The case numbers come from this listing,
 * not from the ordinals.
 */
package app.display;

import com.obmevia.sightplanlib.model.task.SPCompletedScheduleGroup;

// Maps enum ordinals to switch case indices
public abstract class CompletedScheduleGroupSwitchMap {
    /**
     * Holds one slot per constant the enum has at run time; a constant not named below, or one
     * whose assignment failed, reads 0.
     */
    public static final int[] switchMapForCompletedScheduleGroup = new int[SPCompletedScheduleGroup.values().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one constant missing at run
        // time skips only that entry and the rest are still filled.
        try {
            switchMapForCompletedScheduleGroup[SPCompletedScheduleGroup.Today.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForCompletedScheduleGroup[SPCompletedScheduleGroup.Yesterday.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForCompletedScheduleGroup[SPCompletedScheduleGroup.ThisWeek.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForCompletedScheduleGroup[SPCompletedScheduleGroup.LastWeek.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForCompletedScheduleGroup[SPCompletedScheduleGroup.ThisMonth.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForCompletedScheduleGroup[SPCompletedScheduleGroup.ThisQuarter.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForCompletedScheduleGroup[SPCompletedScheduleGroup.ThisYear.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForCompletedScheduleGroup[SPCompletedScheduleGroup.ThisYearAndEarlier.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForCompletedScheduleGroup[SPCompletedScheduleGroup.Unassigned.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
