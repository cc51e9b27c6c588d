/*
 * Turns schedule group choices into concrete DateTime values for a pending schedule. Relative
 * groups such as Now, ThisMorning or ThisQuarter are resolved from the current time in the given
 * zone through the injected relative time frame helper; START maps to the start of the frame and
 * DUE to its end. Business groups (BusinessOpen, BusinessClose) are resolved against a location's
 * parsed office hours. The result is the earliest opening or latest closing on the anchor day if
 * the anchor is still before it, otherwise that time on the next day that has hours. The anchor is
 * either now or, for some due dates, the schedule's selected start.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPLocationOfficeHours
import com.obmevia.sightplanlib.model.location.SPLocationOfficeHoursTimeRangeTuple
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroupType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * Keeps no mutable state between calls, so each result depends only on the arguments, the injected
 * collaborators and the clock read through timeProvider.
 */
class SPOpenScheduleGroupToDateConverter @Inject constructor(
    private val relativeTimeFrameHelper: DateRelativeTimeFrameHelper,
    private val timeProvider: TimeProvider,
    private val selectedDateTimeFetcher: SelectedDateTimeFetcher,
    private val dateTimeComparer: DateComparer<DateTime>
) {

    /*
    Relative Dates
     */
    private fun dateForBeginningOfNextWeek(timeZone: DateTimeZone): DateTime {
        // Each relative helper reads the current time in the requested zone before delegating, so
        // day, week, month, quarter and year boundaries are computed in that zone.
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaBeginningOfNextWeek(now)
    }

    private fun dateForBeginningOfThisAfternoon(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaBeginningOfAfternoon(now, timeZone)
    }

    private fun dateForBeginningOfThisEvening(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaBeginningOfEvening(now, timeZone)
    }

    private fun dateForBeginningOfThisMonth(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaBeginningOfThisMonth(now)
    }

    private fun dateForBeginningOfThisMorning(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaBeginningOfThisMorning(now)
    }

    private fun dateForBeginningOfThisQuarter(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaBeginningOfThisQuarter(now)
    }

    private fun dateForBeginningOfThisWeek(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaBeginningOfWeek(now)
    }

    private fun dateForBeginningOfToday(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaBeginningOfDay(now)
    }

    private fun dateForBeginningOfTomorrow(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaBeginningOfTomorrow(now)
    }

    private fun dateForBeginningThisYear(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaBeginningOfThisYear(now)
    }

    /*
    Business Dates
     */
    private fun dateForBusinessClose(targetDate: DateTime, locationOfficeHours: SPLocationOfficeHours): DateTime {
        // Office hours are keyed by the shifted day number, so a Joda Monday (1) is looked up
        // under 2 and a Sunday (7) under 1.
        val todayDayOfWeek = jodaDayOfWeekToSPDayOfWeek(targetDate.dayOfWeek)
        val todayOfficeHours = locationOfficeHours.dailyOfficeHours[todayDayOfWeek]
        // A day with a missing or empty list is treated as closed and falls through to the forward
        // search.
        if (todayOfficeHours != null && todayOfficeHours.isNotEmpty()) {
            val latestOfficeHours = getLatestCloseOfficeHoursForDay(todayOfficeHours, targetDate)
            // The comparison is strict, so a target at or after today's last close moves the
            // result to a later day. E.g. ranges 09:00-12:00 and 13:00-17:00 with a target of
            // 15:00 give 17:00 that day, while a target of exactly 17:00 searches onward.
            if (targetDate.isBefore(latestOfficeHours)) {
                return latestOfficeHours
            }
        }

        // nextDay is the offset in days from targetDate and moves in step with existingDay, which
        // is the lookup key for that offset.
        var nextDay = 1
        // Loop around and find the next day that has office hours
        var existingDate: DateTime? = null
        var existingDay = incrementDayOfWeek(todayDayOfWeek)
        var foundOfficeHoursForDay = false
        while (!foundOfficeHoursForDay) {
            val officeHoursForDay = locationOfficeHours.dailyOfficeHours[existingDay]
            if (officeHoursForDay != null && officeHoursForDay.isNotEmpty()) {
                // The found day's times are placed on the calendar date nextDay days after the
                // target, in the target's zone.
                val dateOfNextOpen = targetDate.plusDays(nextDay)
                val latestOfficeHoursForDay = getLatestCloseOfficeHoursForDay(officeHoursForDay, dateOfNextOpen)
                existingDate = latestOfficeHoursForDay
                foundOfficeHoursForDay = true
                break
            } else {
                existingDay = incrementDayOfWeek(existingDay)
                nextDay += 1
            }
            // Every day of the week was checked without finding any office hours
            if (nextDay > 7) {
                throw IllegalStateException("We are trying to date for business close for a site with empty SPLocationOfficeHours")
            }
        }

        if (existingDate == null) {
            throw IllegalStateException("We've somehow ended up in a state where we were not able to get a close office hour: $locationOfficeHours")
        }

        return existingDate
    }

    /**
     * Mirrors dateForBusinessClose step for step but uses each day's earliest start time. E.g.
     * with hours 09:00-17:00, a target of 08:00 gives 09:00 the same day. A target of 09:00 or
     * later gives 09:00 on the next day that has hours.
     */
    private fun dateForBusinessOpen(targetDate: DateTime, locationOfficeHours: SPLocationOfficeHours): DateTime {
        val todayDayOfWeek = jodaDayOfWeekToSPDayOfWeek(targetDate.dayOfWeek)
        val todayOfficeHours = locationOfficeHours.dailyOfficeHours[todayDayOfWeek]
        if (todayOfficeHours != null && todayOfficeHours.isNotEmpty()) {
            val earliestOfficeHours = getEarliestOpenOfficeHoursForDay(todayOfficeHours, targetDate)
            if (targetDate.isBefore(earliestOfficeHours)) {
                return earliestOfficeHours
            }
        }

        var nextDay = 1
        // Loop around and find the next day that has open office hours
        var existingDate: DateTime? = null
        var existingDay = incrementDayOfWeek(todayDayOfWeek)
        var foundOfficeHoursForDay = false
        while (!foundOfficeHoursForDay) {
            val officeHoursForDay = locationOfficeHours.dailyOfficeHours[existingDay]
            if (officeHoursForDay != null && officeHoursForDay.isNotEmpty()) {
                val dateOfNextOpen = targetDate.plusDays(nextDay)
                val earliestOfficeHoursForDay = getEarliestOpenOfficeHoursForDay(officeHoursForDay, dateOfNextOpen)
                existingDate = earliestOfficeHoursForDay
                foundOfficeHoursForDay = true
                break
            } else {
                existingDay = incrementDayOfWeek(existingDay)
                nextDay += 1
            }
            // Every day of the week was checked without finding any office hours
            if (nextDay > 7) {
                throw IllegalStateException("We are trying to date for business open for a site with empty SPLocationOfficeHours")
            }
        }

        if (existingDate == null) {
            throw IllegalStateException("We've somehow ended up in a state where we were not able to get an open office hour: $locationOfficeHours")
        }

        return existingDate
    }

    /**
     * Takes the minimum start across all of one day's ranges, each parsed onto targetDate's
     * calendar date, so the order of ranges in the list does not matter. Callers pass only
     * non-empty lists, so the throw below is reached only for an empty list.
     */
    private fun getEarliestOpenOfficeHoursForDay(officeHoursForDay: List<SPLocationOfficeHoursTimeRangeTuple>, targetDate: DateTime): DateTime {
        var startTime: DateTime? = null
        for (timeRange in officeHoursForDay) {
            val time = parseOfficeHoursDateString(timeRange.startTime, targetDate)
            val existingStartTime = startTime
            if (existingStartTime == null || time.isBefore(existingStartTime)) {
                startTime = time
            }
        }

        val existingStartTime = startTime

        if (existingStartTime == null) {
            throw IllegalStateException("We are trying to get the earliest start time for the day! $officeHoursForDay")
        }

        return existingStartTime
    }

    /**
     * Takes the maximum end time across the day's ranges the same way, so 09:00-12:00 and
     * 13:00-17:00 give 17:00. Every end is placed on targetDate itself, so an end such as 02:00
     * stays on that date rather than the following one.
     */
    private fun getLatestCloseOfficeHoursForDay(officeHoursForDay: List<SPLocationOfficeHoursTimeRangeTuple>, targetDate: DateTime): DateTime {
        var endTime: DateTime? = null
        for (timeRange in officeHoursForDay) {
            val time = parseOfficeHoursDateString(timeRange.endTime, targetDate)
            val existingEndTime = endTime
            if (existingEndTime == null || time.isAfter(existingEndTime)) {
                endTime = time
            }
        }

        val existingEndTime = endTime

        if (existingEndTime == null) {
            throw IllegalStateException("We were not able to get the latest end time for the day! $officeHoursForDay")
        }

        return existingEndTime
    }

    /**
     * Cycles day numbers within 1..7, wrapping 7 to 1. It is used both to step the search forward
     * a day and to convert Joda's numbering.
     */
    private fun incrementDayOfWeek(day: Int): Int {
        if (day == 7) {
            return 1
        } else {
            return day + 1
        }
    }

    // Shifts Joda's day of week (1 = Monday .. 7 = Sunday) forward by one, wrapping 7 around to 1
    private fun jodaDayOfWeekToSPDayOfWeek(day: Int): Int {
        return incrementDayOfWeek(day)
    }

    /**
     * Parsing "HH:mm" alone yields that time on Joda's default date of 1970-01-01 in the target
     * zone. withDate then moves it onto the target's year, month and day while keeping hour and
     * minute. A string not matching the pattern makes parseDateTime throw
     * IllegalArgumentException.
     */
    private fun parseOfficeHoursDateString(dateString: String, targetDate: DateTime): DateTime {
        val formatter = DateTimeFormat.forPattern("HH:mm").withZone(targetDate.zone)
        val parsedTime = formatter.parseDateTime(dateString)
        val parsedTimeWithDate = parsedTime.withDate(targetDate.year, targetDate.monthOfYear, targetDate.dayOfMonth)
            .withZone(targetDate.zone)
        return parsedTimeWithDate
    }

    /**
     * Anchors the business close search on the current time in the given zone.
     */
    fun dateForBusinessCloseForNow(locationOfficeHours: SPLocationOfficeHours, timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return dateForBusinessClose(now, locationOfficeHours)
    }

    fun dateForBusinessCloseForTargetDate(targetDate: DateTime, locationOfficeHours: SPLocationOfficeHours, timeZone: DateTimeZone): DateTime {
        // withZone keeps the same instant and only changes the zone, so the weekday and hour
        // compared against office hours are those seen in timeZone. E.g. 02:00 UTC on a Tuesday is
        // Monday 21:00 in a UTC-5 zone and uses Monday's hours.
        val now = targetDate.withZone(timeZone)
        return dateForBusinessClose(now, locationOfficeHours)
    }

    /**
     * Anchors the business open search on the current time in the given zone.
     */
    fun dateForBusinessOpenForNow(locationOfficeHours: SPLocationOfficeHours, timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return dateForBusinessOpen(now, locationOfficeHours)
    }

    fun dateForBusinessOpenForTargetDate(targetDate: DateTime, locationOfficeHours: SPLocationOfficeHours, timeZone: DateTimeZone): DateTime {
        val now = targetDate.withZone(timeZone)
        return dateForBusinessOpen(now, locationOfficeHours)
    }

    /**
     * These public end-of-frame methods pair with the private beginning-of-frame ones above and
     * are what DUE groups resolve to.
     */
    fun dateForEndOfNextWeek(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaEndOfNextWeek(now)
    }

    fun dateForEndOfThisAfternoon(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaEndOfAfternoon(now, timeZone)
    }

    fun dateForEndOfThisEvening(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaEndOfEvening(now)
    }

    fun dateForEndOfThisMonth(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaEndOfThisMonth(now)
    }

    fun dateForEndOfThisMorning(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaEndOfThisMorning(now, timeZone)
    }

    fun dateForEndOfThisQuarter(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaEndOfThisQuarter(now)
    }

    fun dateForEndOfThisWeek(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaEndOfThisWeek(now)
    }

    fun dateForEndOfToday(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaEndOfDay(now)
    }

    fun dateForEndOfTomorrow(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaEndOfTomorrow(now)
    }

    fun dateForEndThisYear(timeZone: DateTimeZone): DateTime {
        val now = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        return relativeTimeFrameHelper.jodaEndOfThisYear(now)
    }

    /**
     * Now resolves to the current instant for both START and DUE, so it has no separate beginning
     * and end.
     */
    fun dateForNow(timeZone: DateTimeZone): DateTime {
        return timeProvider.getCurrentDateTimeInTimeZone(timeZone)
    }

    /**
     * Used for START groups. BusinessOpen, BusinessClose and any other unlisted group reach the
     * else branch and throw, so business groups must go through getPresumedDateForBusinessGroup.
     */
    fun getDateForBeginningOfNonBusinessScheduleGroup(group: SPOpenScheduleGroup, timeZone: DateTimeZone): DateTime {
        return when(group) {
            SPOpenScheduleGroup.Now -> dateForNow(timeZone)
            SPOpenScheduleGroup.ThisMorning -> dateForBeginningOfThisMorning(timeZone)
            SPOpenScheduleGroup.ThisAfternoon -> dateForBeginningOfThisAfternoon(timeZone)
            SPOpenScheduleGroup.ThisEvening -> dateForBeginningOfThisEvening(timeZone)
            SPOpenScheduleGroup.Today -> dateForBeginningOfToday(timeZone)
            SPOpenScheduleGroup.Tomorrow -> dateForBeginningOfTomorrow(timeZone)
            SPOpenScheduleGroup.ThisWeek -> dateForBeginningOfThisWeek(timeZone)
            SPOpenScheduleGroup.NextWeek -> dateForBeginningOfNextWeek(timeZone)
            SPOpenScheduleGroup.ThisMonth -> dateForBeginningOfThisMonth(timeZone)
            SPOpenScheduleGroup.ThisQuarter -> dateForBeginningOfThisQuarter(timeZone)
            SPOpenScheduleGroup.ThisYear -> dateForBeginningThisYear(timeZone)
            else -> {
                throw IllegalStateException("Incorrectly attempting to get date for group: $group!!")
            }
        }
    }

    /**
     * Covers the same groups as the beginning mapping, resolved to the end of each frame; e.g.
     * ThisWeek gives the end of the current week rather than its start.
     */
    fun getDateForEndOfNonBusinessScheduleGroup(group: SPOpenScheduleGroup, timeZone: DateTimeZone): DateTime {
        return when(group) {
            SPOpenScheduleGroup.Now -> dateForNow(timeZone)
            SPOpenScheduleGroup.ThisMorning -> dateForEndOfThisMorning(timeZone)
            SPOpenScheduleGroup.ThisAfternoon -> dateForEndOfThisAfternoon(timeZone)
            SPOpenScheduleGroup.ThisEvening -> dateForEndOfThisEvening(timeZone)
            SPOpenScheduleGroup.Today -> dateForEndOfToday(timeZone)
            SPOpenScheduleGroup.Tomorrow -> dateForEndOfTomorrow(timeZone)
            SPOpenScheduleGroup.ThisWeek -> dateForEndOfThisWeek(timeZone)
            SPOpenScheduleGroup.NextWeek -> dateForEndOfNextWeek(timeZone)
            SPOpenScheduleGroup.ThisMonth -> dateForEndOfThisMonth(timeZone)
            SPOpenScheduleGroup.ThisQuarter -> dateForEndOfThisQuarter(timeZone)
            SPOpenScheduleGroup.ThisYear -> dateForEndThisYear(timeZone)
            else -> {
                throw IllegalStateException("Incorrectly attempting to get date for group: $group!!")
            }
        }
    }

    /**
     * Chooses the anchor for a business group. Only a DUE group on a schedule with advanced
     * scheduling enabled and a start not before now is anchored on the selected start; every other
     * case, including all START groups, is anchored on now. E.g. a BusinessClose due date with a
     * future start on a day with hours 09:00-17:00 gives 17:00 that day, or the next open day's
     * close if the start is at or after 17:00.
     */
    fun getPresumedDateForBusinessGroup(pendingSchedule: PendingSchedule, targetGroupType: SPOpenScheduleGroupType, targetBusinessGroup: SPOpenScheduleGroup, timeZone: DateTimeZone, location: SPLocation): DateTime {
        val locationOfficeHours = location.parsedOfficeHours
        val startTime = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start, timeZone)
        // The conditions are evaluated left to right, so startTime!! is reached only when the
        // first two hold. In that case the fetcher must return a non-null start, or the !! throws
        // NullPointerException. A start already in the past falls back to the now-based branch.
        if (targetGroupType == SPOpenScheduleGroupType.DUE && pendingSchedule.advancedSchedulingEnabled() && !dateTimeComparer.dateIsBeforeNow(startTime!!)) {
            when (targetBusinessGroup) {
                SPOpenScheduleGroup.BusinessOpen -> return dateForBusinessOpenForTargetDate(selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start, timeZone)!!, locationOfficeHours, timeZone)
                SPOpenScheduleGroup.BusinessClose -> return dateForBusinessCloseForTargetDate(selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start, timeZone)!!, locationOfficeHours, timeZone)
                else -> throw IllegalStateException("Incorrectly attempting to get a presumed date on a non-business schedule group!!")
            }
        } else {
            return when (targetBusinessGroup) {
                // Any group other than the two business groups throws here as well, whichever
                // anchor was chosen.
                SPOpenScheduleGroup.BusinessOpen -> dateForBusinessOpenForNow(locationOfficeHours, timeZone)
                SPOpenScheduleGroup.BusinessClose -> dateForBusinessCloseForNow(locationOfficeHours, timeZone)
                else -> throw IllegalStateException("Incorrectly attempting to get a presumed date on a non-business schedule group!!")
            }
        }
    }

    /**
     * Entry point for relative groups: START maps to the beginning of the frame and DUE to its
     * end. Any other group type throws, and so does a business group reaching either mapping.
     */
    fun getPresumedDateForNonBusinessGroup(group: SPOpenScheduleGroup, groupType: SPOpenScheduleGroupType, timeZone: DateTimeZone): DateTime {
        return when (groupType) {
            SPOpenScheduleGroupType.START -> getDateForBeginningOfNonBusinessScheduleGroup(group, timeZone)
            SPOpenScheduleGroupType.DUE -> getDateForEndOfNonBusinessScheduleGroup(group, timeZone)
            else -> {
                throw IllegalStateException("Incorrectly attempting to get date for group: $group!!")
            }
        }
    }
}
