package app.util

import org.joda.time.DateTimeZone

/**
 * The time zone the Joda date functions use: the current site's, set when the site changes.
 */
object DateSettings {

    @JvmStatic
    var timeZone: DateTimeZone
        get() = DateTimeZone.getDefault()
        set(value) {
            DateTimeZone.setDefault(value)
        }
}
