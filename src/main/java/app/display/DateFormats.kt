/*
 * Formats Joda DateTime values with the device's first locale, and adds the zone name only when
 * the caller's timezone label differs from the user's.
 */
package app.display

import androidx.core.os.LocaleListCompat
import app.util.AppHelpers
import com.obmevia.sightplanmobile.AppAccess
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.util.Locale

object DateFormats {
    /**
     * The locale comes from the first entry of the default locale list and falls back to English
     * when that entry is null; the pattern follows Joda syntax, so "MMM d, h:mm a" gives for
     * example "Mar 5, 3:07 PM".
     */
    fun formatDateTime(date: DateTime, format: String): String {
        val dtfm = DateTimeFormat.forPattern(format)
        val locale = LocaleListCompat.getDefault()[0]
        val dtf = dtfm.withLocale(locale ?: Locale.ENGLISH)
        return dtf.print(date)
    }

    /**
     * The timezone argument only chooses the pattern; the "(zzz)" suffix prints the short name of
     * the DateTime's own zone.
     */
    fun formatDateTimeShort(date: DateTime, timezone: String?): String {
        val userTimeZone = AppHelpers.getTimeZoneLabel(AppAccess.getAppContext())
        return if (timezone == userTimeZone)
            formatDateTime(date, "MMM d, h:mm a")
        else
            formatDateTime(date, "MMM d, h:mm a (zzz)")
    }

    fun formatDateTimeWithYear(date: DateTime, timezone: String?): String {
        val userTimeZone = AppHelpers.getTimeZoneLabel(AppAccess.getAppContext())
        return if (timezone == userTimeZone)
            formatDateTime(date, "MMM d, yyyy, h:mm a")
        else
            formatDateTime(date, "MMM d, yyyy, h:mm a (zzz)")
    }

    fun formatTime(date: DateTime, timezone: String?): String {
        val userTimeZone = AppHelpers.getTimeZoneLabel(AppAccess.getAppContext())
        return if (timezone == userTimeZone)
            formatDateTime(date, "h:mm a")
        else
            formatDateTime(date, "h:mm a (zzz)")
    }
}
