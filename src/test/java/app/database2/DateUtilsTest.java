/*
 * Checks how DateUtils turns ISO-8601 UTC text into epoch milliseconds, both with and without
 * fractional seconds.
 */
package app.database2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {
    /**
     * 2024-03-05 14:30 UTC as epoch milliseconds.
     */
    private static final long MAR_5_2024_1430_UTC = 1709649000000L;
    /**
     * 365 days of 86,400,000 ms each, which is the start of 1971 in UTC.
     */
    private static final long JAN_1_1971_UTC = 31536000000L;

    @Test
    public void taskTimestampsParseFromIsoAndMissingOnesGetTheirSortDefaults() {
        assertEquals(MAR_5_2024_1430_UTC, DateUtils.parseTimestamp("2024-03-05T14:30:00.000Z"));
        assertEquals(MAR_5_2024_1430_UTC, DateUtils.parseTimestamp("2024-03-05T14:30:00Z"));
        // Empty, null and unreadable text all give -1 rather than throwing.
        assertEquals(-1L, DateUtils.parseTimestamp(""));
        assertEquals(-1L, DateUtils.parseTimestamp(null));
        assertEquals(-1L, DateUtils.parseTimestamp("soon"));
        // a missing or unreadable due date counts as 1971-01-01, not -1
        assertEquals(MAR_5_2024_1430_UTC, DateUtils.parseTimestampOrDefault("2024-03-05T14:30:00Z"));
        assertEquals(JAN_1_1971_UTC, DateUtils.parseTimestampOrDefault(null));
        assertEquals(JAN_1_1971_UTC, DateUtils.parseTimestampOrDefault("soon"));
    }
}
