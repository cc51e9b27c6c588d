/*
 * Parses a time entry's date and time texts with TimeTrackingManager.parseDateTime and formats
 * them back with AppDate, under Locale.US so that the English month and AM/PM texts match.
 */
package app.timetracking;

import static org.junit.Assert.assertEquals;

import app.media2.AppDate;
import java.util.Locale;
import org.joda.time.DateTime;
import org.junit.Test;

public class TimeEntryTimesTest {

    @Test
    public void entryTextsParseToTheirInstantAndRoundTripAcrossMidnight() {
        // The default locale is restored in finally, so that later tests keep theirs.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            DateTime start = TimeTrackingManager.Companion.parseDateTime("Tue, March 05, 2024", "11:59 PM");
            assertEquals(new DateTime(2024, 3, 5, 23, 59), start);
            // 12:30 AM is half past midnight on the same day (hour 0), not hour 12.
            assertEquals(new DateTime(2024, 3, 5, 0, 30),
                    TimeTrackingManager.Companion.parseDateTime("Tue, March 05, 2024", "12:30 AM"));
            // the time entry form writes an end one minute after the start back as texts
            DateTime end = start.plusMinutes(1);
            assertEquals(end, TimeTrackingManager.Companion.parseDateTime(
                    AppDate.formatDateTime(end, "E, MMMM dd, yyyy"), AppDate.formatDateTime(end, "hh:mm a")));
            // One minute after 11:59 PM on March 5 is 00:00 on Wed, March 06, so both the date and
            // the time texts change.
            assertEquals("Wed, March 06, 2024", AppDate.formatDateTime(end, "E, MMMM dd, yyyy"));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
