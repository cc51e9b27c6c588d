/*
 * Fills a lookup table from each SPOpenScheduleGroup ordinal to case numbers 1 through 18,
 * assigned in the listed order from Urgent (1) to Now (18). The numbers follow this listing, not
 * the enum's declared order, so a constant's case number and its ordinal can differ. The table is
 * filled once, in the static initializer, when the class is first used, and nothing here changes
 * it afterwards.
 */
package app.display;

import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup;

// Maps enum ordinals to switch case indices
public abstract class OpenScheduleGroupSwitchMap {
    /**
     * Length follows the enum at run time; slots left unassigned hold 0, which matches none of the
     * case numbers 1 to 18.
     */
    public static final int[] switchMapForOpenScheduleGroup = new int[SPOpenScheduleGroup.values().length];

    static {
        // Separate try blocks mean a constant absent at run time throws NoSuchFieldError only for
        // its own line; that error is swallowed, its slot stays 0, and the later constants still
        // get their numbers.
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.Urgent.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.PastDue.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.Today.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.BusinessOpen.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.BusinessClose.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.ThisMorning.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.ThisAfternoon.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.ThisEvening.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.Tomorrow.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.ThisWeek.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.NextWeek.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.ThisMonth.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.ThisQuarter.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.ThisYear.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.NextYearAndBeyond.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.Unscheduled.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.Custom.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Now takes the highest case number, 18, whatever its ordinal is; a lookup depends on
            // the stored number, not on where the constant sits in the enum.
            switchMapForOpenScheduleGroup[SPOpenScheduleGroup.Now.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
