/*
 * Answers yes/no checks that decide whether a proposed start time is usable. The time-based checks
 * look up a Joda zone from the id, take the current time from the injected provider, and take the
 * morning and afternoon boundaries from the schedule-group converter. The office-hours check only
 * looks at whether any daily hours exist.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanlib.model.location.SPLocationOfficeHours
import javax.inject.Inject
import org.joda.time.DateTime

class StartDateValidator @Inject constructor(
    private val scheduleGroupToDateConverter: SPOpenScheduleGroupToDateConverter,
    private val timeZoneConverter: TimeZoneConverter,
    private val timeProvider: TimeProvider
) {

    fun startDateIsBeforeNow(startDate: DateTime, timeZoneId: String): Boolean
    {
        val zone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        // isBefore compares instants strictly, so a start equal to the current instant counts as
        // not before now.
        return startDate.withZone(zone).isBefore(timeProvider.getCurrentDateTimeInTimeZone(zone))
    }

    fun startDateIsValidForDueDate(startDate: DateTime, dueDate: DateTime, timeZoneId: String): Boolean
    {
        val zone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        // This comparison is strict, so a start equal to the due instant makes this return false.
        return startDate.withZone(zone).isBefore(dueDate.withZone(zone))
    }

    fun businessOpenAndCloseAreValid(locationOfficeHours: SPLocationOfficeHours): Boolean
    {
        // The hours themselves are not inspected; one entry for any day is enough to pass.
        return locationOfficeHours.dailyOfficeHours.isNotEmpty()
    }

    fun thisMorningIsValid(timeZoneId: String): Boolean
    {
        val zone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        val currentTime = timeProvider.getCurrentDateTimeInTimeZone(zone)
        // This is true only while now is strictly earlier than the converter's end of this morning
        // in the zone; at the boundary it becomes false.
        return currentTime.isBefore(scheduleGroupToDateConverter.dateForEndOfThisMorning(zone))

    }

    fun thisAfternoonIsValid(timeZoneId: String): Boolean
    {
        val zone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        val currentTime = timeProvider.getCurrentDateTimeInTimeZone(zone)
        // This is the same rule as the morning check, using the end of this afternoon as the
        // cutoff.
        return currentTime.isBefore(scheduleGroupToDateConverter.dateForEndOfThisAfternoon(zone))
    }
}
