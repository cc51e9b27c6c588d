/*
 * Builds the text of one or more office-hour ranges by folding a list of UiData into a single
 * string, one line per entry. Each line prints the day span with the entry's day formatter and the
 * time span with its time formatter. It then adds the zone's short name in parentheses, computed
 * at the range's starting instant.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

import android.content.Context
import app.status.DisplayText
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormatter

data class LocationOfficeHoursRangeUiText(
    val uiData: List<UiData>
) : DisplayText() {
    /**
     * One office-hour range: each date or time pair is printed with its own formatter, and
     * timezone gives the zone name that may be shown.
     */
    data class UiData(
        val startDay: LocalDate,
        val endDay: LocalDate,
        val dayRangeFormatter: DateTimeFormatter,
        val startTime: LocalTime,
        val endTime: LocalTime,
        val timeRangeFormatter: DateTimeFormatter,
        val timezone: DateTimeZone
    )

    override fun forDisplay(context: Context): CharSequence {
        /**
         * Folding starts from an empty string, so an empty uiData list yields "". The index lets
         * the last entry skip the newline.
         */
        return uiData.foldIndexed("") { idx, acc, data ->
            var result = acc
            val startDay = data.dayRangeFormatter.print(data.startDay)
            val endDay = data.dayRangeFormatter.print(data.endDay)
            val startTime = data.timeRangeFormatter.print(data.startTime)
            val endTime = data.timeRangeFormatter.print(data.endTime)
            // Both short names are taken at the same instant, the start time on the start day, so the
            // comparison below is like for like.
            val instant = data.startDay.toDateTimeAtStartOfDay(data.timezone).millis + data.startTime.millisOfDay
            val timeZone = data.timezone.getShortName(instant)
            val defaultTimezone = DateTimeZone.getDefault().getShortName(instant)
            // The zone is only shown when it differs from the device's default zone
            val timezoneString = if (timeZone == defaultTimezone) {
                ""
            } else {
                "($timeZone)"
            }

            // Days are compared as formatted text, not as dates. If the day formatter prints only
            // the weekday, two different Mondays give equal strings and the line reads like "Mon,
            // 9:00 - 17:00".
            result += if (startDay != endDay) {
                "$startDay - $endDay, $startTime - $endTime ${timezoneString}"
            } else {
                "$startDay, $startTime - $endTime ${timezoneString}"
            }

            // Newlines go only between entries, so three ranges give three lines with no newline
            // after the last.
            if (idx != uiData.lastIndex) {
                result += "\n"
            }

            result
        }
    }
}
