/*
 * Converts between text and instants: static helpers parse strings by trying fixed
 * SimpleDateFormat patterns, format Joda DateTime values and move results into the shared
 * defaultZone, while instance methods print this instant as a UTC ISO string or as a rounded
 * elapsed-time label. Elapsed times come from epoch milliseconds, so they do not depend on any
 * zone.
 */
package app.media2;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.obmevia.sightplanlib.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class AppDate extends Date {
    /**
     * Zone used by parseZonedDateTime and toDateTime; Joda treats a null zone as the JVM default
     * zone.
     */
    public static DateTimeZone defaultZone;

    /**
     * Tried in order, first successful parse wins. SimpleDateFormat.parse(String) need not consume
     * the whole string, so longer patterns must come first, or "yyyy-MM-dd" would accept a full
     * timestamp and drop its time.
     */
    public static final String[]
            parsePatterns = new String[] {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ssZ",
            "yyyy-MM-dd HH:mmZ", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"
    };

    /**
     * Same patterns and order as parsePatterns, but read only by parseDate, so an edit to one
     * array does not reach the other parser.
     */
    public static final String[]
            parsePatternsCopy = new String[] {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ssZ",
            "yyyy-MM-dd HH:mmZ", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"
    };

    public AppDate() {
    }

    public AppDate(long milliseconds) {
        super(milliseconds);
    }

    /**
     * Null DateTime or empty pattern gives null; dateFormat itself must be non-null because
     * isEmpty is called on it. The pattern uses Joda syntax.
     */
    public static String formatDateTime(DateTime dateTime, String dateFormat) {
        if (dateTime == null)
            return null;

        if (dateFormat.isEmpty()) return null;

        DateTimeFormatter dtf = DateTimeFormat.forPattern(dateFormat);
        return dtf.print(dateTime);
    }

    public static SpannableStringBuilder formatLongDate(DateTime dateTime) {
        if (dateTime == null) {
            return new SpannableStringBuilder("");
        }
        DateTimeFormatter
                fmt = DateTimeFormat.forPattern("MMMM d, yyyy");
        String dateString = fmt.print(dateTime);
        return new SpannableStringBuilder(dateString);
    }

    public static AppDate parseDate(String dateString) {
        if(dateString == null) return null;
        // The regex is anchored with $, so only a final "Z" is replaced, by the UTC zone's display
        // name, before the zone-bearing patterns are tried.
        if(dateString.endsWith("Z")) dateString = dateString.replaceAll("Z$", TimeZone.getTimeZone("UTC").getDisplayName());
        // Default locale and time zone, so text matched by the two patterns without a zone is read
        // as local wall time.
        SimpleDateFormat format = new SimpleDateFormat();
        AppDate date = null;
        for (int i = 0; i < parsePatternsCopy.length; i++) {
            format.applyPattern(parsePatternsCopy[i]);
            try {
                date = new AppDate(format.parse(dateString).getTime());
            } catch (ParseException e) {
            }
            // A ParseException leaves date null and the next pattern is tried; null is returned
            // when no pattern matches.
            if (date != null) break;
        }
        return date;
    }

    /**
     * Same matching as parseDate but over parsePatterns; the parsed instant is kept and only its
     * zone becomes defaultZone.
     */
    public static DateTime parseZonedDateTime(String dateString) {
        if(dateString == null) return null;
        if(dateString.endsWith("Z")) dateString = dateString.replaceAll("Z$", TimeZone.getTimeZone("UTC").getDisplayName());
        SimpleDateFormat format = new SimpleDateFormat();
        AppDate date = null;
        for (int i = 0; i < parsePatterns.length; i++) {
            format.applyPattern(parsePatterns[i]);
            try {
                date = new AppDate(format.parse(dateString).getTime());
            } catch (ParseException e) {
            }
            if (date != null) break;
        }
        if(date != null) return new DateTime(date.getTime()).toDateTime(defaultZone);

        return null;
    }

    /**
     * The current time in the given zone, or in the default zone when it is null.
     */
    public static DateTime now(DateTimeZone zone) {
        return DateTime.now(zone != null ? zone : DateTimeZone.getDefault());
    }

    public static DateTime toDateTime(AppDate date) {
        // A null date gives the current time in defaultZone rather than null.
        return date != null ? new DateTime(date.getTime()).toDateTime(defaultZone) : new DateTime(defaultZone);
    }

    public static DateTime parseWithPattern(String dateString, String pattern) {
        if(dateString == null) return null;
        // Joda's parseDateTime throws IllegalArgumentException on text that does not fit the
        // pattern.
        return DateTimeFormat.forPattern(pattern).parseDateTime(dateString);
    }

    /**
     * Return the date as a formatted ISO 8601 string.
     *
     * @return String representing this date in the ISO 8601 format.
     **/
    public String formatIso() {
        // The zone is forced to UTC to match the literal 'Z' suffix, and a new formatter per call
        // avoids sharing a SimpleDateFormat, which is not thread-safe.
        DateFormat isoFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        isoFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return isoFormatter.format(this);
    }

    /**
     * Return a label with the number of days between this date and now, at least one day.
     *
     * @return String representing this date's offset from current time in days.
     **/
    public String timeAgoLabel(Context context) {
        AppDate localeNow = new AppDate(Calendar.getInstance().getTime().getTime());

        // Truncated to whole seconds; a future date gives a negative count and ends up as the
        // one-day label.
        long seconds = (localeNow.getTime() - this.getTime()) / 1000;

        long duration = 0;

        // Only seconds of 86400 or more set duration, as rounded days: 129600 s is 1.5 days and
        // gives 2, while 120960 s (1.4 days) gives 1.
        if (duration == 0 && seconds >= 60) {
            if (duration == 0 && seconds >= 3600) {
                if (duration == 0 && seconds >= 86400) {
                    duration = Math.round(seconds / 86400f);
                    if (duration == 0)
                        duration = 1;
                }
            }
        }

        // Convert to integer for formatting
        int days = (int) duration;

        // Under a day, or in the future, reads as one day; day_format is only used from two days
        // up.
        if (days == 0) {
            days = 1;
        }

        if (days > 1) {
            String dayString = context.getResources().getString(R.string.day_format);
            return String.format(dayString, days);
        }

        return context.getResources().getString(R.string.day_one);
    }


    /**
     * Return a short string (minutes, hours or days) representing this date's offset from current time.
     *
     * @return String representing this date's offset from current time.
     **/
    public String shortTimeAgo() {
        AppDate localeNow = new AppDate(Calendar.getInstance().getTime().getTime());

        long duration, seconds = (localeNow.getTime() - this.getTime()) / 1000;

        // Covers negative differences too.
        if ((seconds) < 60) {
            return "1m";
        } else if (seconds < 3600) {
            // Rounded, so 90 s gives "2m" and 3599 s gives "60m" rather than hours; hours round
            // the same way, 5400 s giving "2h".
            duration = Math.round(seconds / 60f);
            return String.format("%dm", duration);
        } else if (seconds < 86400) {
            duration = Math.round(seconds / 3600f);
            return String.format("%dh", duration);
        } else {
            duration = Math.round(seconds / 86400f);
            if(duration == 0) duration = 1;
            return String.format("%dd", duration);
        }
    }
}
