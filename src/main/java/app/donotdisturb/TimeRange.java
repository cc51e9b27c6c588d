/*
 * Holds a start and an end time, each as an hour, a minute and an am/pm flag. It formats each of
 * them as 12-hour text. The am/pm word always comes from the stored flag, never from the hour, so
 * the caller must keep the two consistent.
 */
package app.donotdisturb;

import java.util.Locale;

public final class TimeRange {

    public final int startMinute;
    public final int startHour;
    public final boolean startIsAm;

    public final int endMinute;
    public final int endHour;
    public final boolean endIsAm;

    /**
     * The parameters come in the order start hour, start minute, end hour, end minute, and then
     * both flags. This differs from the field order, so the flags are easy to misplace.
     */
    public TimeRange(int startHourOfDay, int startMinute,
                     int endHourOfDay, int endMinute,
                     boolean startIsAm, boolean endIsAm) {
        this.startHour = startHourOfDay;
        this.startMinute = startMinute;
        this.startIsAm = startIsAm;

        this.endHour = endHourOfDay;
        this.endMinute = endMinute;
        this.endIsAm = endIsAm;
    }

    /**
     * Formats the start time on a 12-hour clock, e.g. "6:00 pm".
     */
    public final String formatStart() {
        // Maps 13 to 23 down by 12 and maps 0 to 12. Values from 1 to 12 stay as they are. For
        // example, startHour 18 with startMinute 5 and startIsAm false gives "6:05 pm".
        int hour = startHour > 12 ? startHour - 12 : startHour == 0 ? 12 : startHour;
        // Locale.ENGLISH keeps the digits ASCII on every device, and %02d pads the minute to two
        // places, so 7 becomes "07".
        return String.format(Locale.ENGLISH, "%d:%02d %s", hour, startMinute, startIsAm ? "am" : "pm");
    }

    /**
     * Formats the end time on a 12-hour clock, e.g. "8:00 am".
     */
    public final String formatEnd() {
        int hour = endHour > 12 ? endHour - 12 : endHour == 0 ? 12 : endHour;
        return String.format(Locale.ENGLISH, "%d:%02d %s", hour, endMinute, endIsAm ? "am" : "pm");
    }
}
