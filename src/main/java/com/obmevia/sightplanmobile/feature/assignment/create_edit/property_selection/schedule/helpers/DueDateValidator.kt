/*
 * Answers yes/no checks on a task's schedule: whether a schedule group can still hold a given
 * start time, whether office hours exist, and whether a due date is after its start or already
 * past. Each period check resolves the time-zone ID through TimeZoneConverter, asks
 * SPOpenScheduleGroupToDateConverter for the end of that period in the zone, and returns true only
 * when the start time is strictly before that end. The morning and afternoon checks also read the
 * current time from TimeProvider, so they turn false once that part of today is over, whatever the
 * start time. No state is kept between calls.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanlib.model.location.SPLocationOfficeHours
import javax.inject.Inject
import org.joda.time.DateTime

class DueDateValidator @Inject constructor(
        private val scheduleGroupToDateConverter: SPOpenScheduleGroupToDateConverter,
        private val timeZoneConverter: TimeZoneConverter,
        private val timeProvider: TimeProvider
) {

    /**
     * True whenever at least one daily office-hours entry exists; the entries themselves are not
     * inspected, so an empty list is the only failing case.
     */
    fun businessOpenAndCloseAreValid(locationOfficeHours: SPLocationOfficeHours): Boolean =
            locationOfficeHours.dailyOfficeHours.isNotEmpty()

    fun nextWeekIsValid(startTime: DateTime, timeZoneId: String): Boolean {
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        val dateToCheckAgainst = scheduleGroupToDateConverter.dateForEndOfNextWeek(timeZone)
        // isBefore is strict, so a start time exactly at the end of next week is rejected.
        return startTime.withZone(timeZone).isBefore(dateToCheckAgainst)
    }

    fun thisMorningIsValid(startTime: DateTime, timeZoneId: String): Boolean {
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        val dateToCheckAgainst = scheduleGroupToDateConverter.dateForEndOfThisMorning(timeZone)
        val currentTime = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        // Both conditions must hold: if the morning ends at 12:00 and it is now 13:00, even a
        // 09:00 start fails because the morning is already over.
        return currentTime.isBefore(dateToCheckAgainst) &&
                startTime.withZone(timeZone).isBefore(dateToCheckAgainst)
    }

    fun thisAfternoonIsValid(startTime: DateTime, timeZoneId: String): Boolean {
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        val dateToCheckAgainst = scheduleGroupToDateConverter.dateForEndOfThisAfternoon(timeZone)
        val currentTime = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return currentTime.isBefore(dateToCheckAgainst) &&
                startTime.withZone(timeZone).isBefore(dateToCheckAgainst)
    }

    /**
     * Evening, tomorrow and the longer periods do not look at the current time; only the start
     * time is compared with the period's end.
     */
    fun thisEveningIsValid(startTime: DateTime, timeZoneId: String): Boolean {
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        val dateToCheckAgainst = scheduleGroupToDateConverter.dateForEndOfThisEvening(timeZone)
        return startTime.withZone(timeZone).isBefore(dateToCheckAgainst)
    }

    fun tomorrowIsValid(startTime: DateTime, timeZoneId: String): Boolean {
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        val dateToCheckAgainst = scheduleGroupToDateConverter.dateForEndOfTomorrow(timeZone)
        return startTime.withZone(timeZone).isBefore(dateToCheckAgainst)
    }

    fun thisWeekIsValid(startTime: DateTime, timeZoneId: String): Boolean {
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        val dateToCheckAgainst = scheduleGroupToDateConverter.dateForEndOfThisWeek(timeZone)
        return startTime.withZone(timeZone).isBefore(dateToCheckAgainst)
    }

    fun thisMonthIsValid(startTime: DateTime, timeZoneId: String): Boolean {
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        val dateToCheckAgainst = scheduleGroupToDateConverter.dateForEndOfThisMonth(timeZone)
        return startTime.withZone(timeZone).isBefore(dateToCheckAgainst)
    }

    fun thisQuarterIsValid(startTime: DateTime, timeZoneId: String): Boolean {
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        val dateToCheckAgainst = scheduleGroupToDateConverter.dateForEndOfThisQuarter(timeZone)
        return startTime.withZone(timeZone).isBefore(dateToCheckAgainst)
    }

    fun thisYearIsValid(startTime: DateTime, timeZoneId: String): Boolean {
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        val dateToCheckAgainst = scheduleGroupToDateConverter.dateForEndThisYear(timeZone)
        return startTime.withZone(timeZone).isBefore(dateToCheckAgainst)
    }

    fun dueDateIsValidForStartDate(dueDate: DateTime, startDate: DateTime, timeZoneId: String): Boolean {
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        val startTimeInTimeZone = startDate.withZone(timeZone)
        // Strictly after: with a start of 10:00, a due date of 10:00 is invalid and 10:01 is
        // valid.
        return dueDate.withZone(timeZone).isAfter(startTimeInTimeZone)
    }

    fun dueDateHasPassed(dueDate: DateTime, timeZoneId: String): Boolean {
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        // A due date equal to the current instant has not passed; only strictly earlier dates
        // count.
        return dueDate.withZone(timeZone).isBefore(timeProvider.getCurrentDateTimeInTimeZone(timeZone))
    }
}
