/*
 * Converts a SelectedDate into a Joda DateTime in a target zone. A second overload first resolves
 * a zone id through TimeZoneConverter and then delegates to the first.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models

import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class SelectedDateTimeFetcher @Inject constructor(
    private val timeProvider: TimeProvider,
    private val timeZoneConverter: TimeZoneConverter,
) {

    fun getTimeFromSelectedDate(selectedDate: SelectedDate, dateTimeZone: DateTimeZone): DateTime? {
        // Unscheduled gives null, and Now takes the provider's current time, ignoring any stored
        // time. Every other group converts the stored instant into the zone: time 0 in UTC+2
        // becomes 1970-01-01T02:00, which is the same instant.
        return when (selectedDate.group) {
            SPOpenScheduleGroup.Unscheduled -> null
            SPOpenScheduleGroup.Now -> timeProvider.getCurrentDateTimeInTimeZone(dateTimeZone)
            else -> DateTime(selectedDate.time).toDateTime(dateTimeZone)
        }
    }

    /**
     * How an unrecognised id is handled is left to TimeZoneConverter.
     */
    fun getTimeFromSelectedDate(selectedDate: SelectedDate, timeZoneId: String): DateTime? {
        return getTimeFromSelectedDate(selectedDate, timeZoneConverter.getDateTimeZoneForId(timeZoneId))
    }
}
