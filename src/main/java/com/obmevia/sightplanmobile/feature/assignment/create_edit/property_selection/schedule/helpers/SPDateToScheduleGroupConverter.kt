/*
 * Sorts a date into a schedule group relative to the current moment in a given time zone. Open
 * dates walk an ascending ladder of boundary instants from the relative-time-frame helper and take
 * the first group whose boundary they do not pass. Completed dates walk a descending ladder of
 * start instants and take the first one they are at or after. The nullable AppDate entry points
 * turn null into Unscheduled, wrap the date in a Joda DateTime and delegate, and the String
 * overloads resolve the zone id through the time-zone converter first. Every call reads the clock
 * from the time provider, so the same date can change group as time passes.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import app.media2.AppDate
import com.obmevia.sightplanlib.model.task.SPCompletedScheduleGroup
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Given an AppDate or DateTime, compute the SPOpenScheduleGroup or SPCompletedScheduleGroup it falls into.
 */
class SPDateToScheduleGroupConverter @Inject constructor(
    private val timeZoneConverter: TimeZoneConverter,
    private val relativeTimeFrameHelper: DateRelativeTimeFrameHelper,
    private val timeProvider: TimeProvider,
) {
    /**
     * Moves the date into the work order's zone so that the boundary instants and the equality
     * checks use the same zone as now. The branches are tried top to bottom and the first match
     * wins, so a later branch only sees dates beyond every earlier boundary. For example, a date
     * past the Tomorrow boundary but not past the week boundary is ThisWeek.
     */
    private fun groupForDefaultDateJoda(comparisonDateInWorkOrderTimeZone: DateTime, workOrderTimeZoneId: String): SPOpenScheduleGroup {
        val jodaTimeZone = timeZoneConverter.getDateTimeZoneForId(workOrderTimeZoneId)
        val comparisonJoda = comparisonDateInWorkOrderTimeZone.withZone(jodaTimeZone)
        val nowJoda = timeProvider.getCurrentDateTimeInTimeZone(jodaTimeZone)
        // Each group covers everything up to and including the end of its time frame
        return when {
            // Now matches only when the date equals the current instant to the millisecond with
            // the same chronology, so nearly every future date goes on to the range checks.
            comparisonJoda.isBefore(nowJoda) -> SPOpenScheduleGroup.PastDue
            (comparisonJoda == nowJoda) -> SPOpenScheduleGroup.Now
            (comparisonJoda.isBefore(relativeTimeFrameHelper.jodaEndOfDay(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaEndOfDay(nowJoda)) -> SPOpenScheduleGroup.Today
            (comparisonJoda.isBefore(relativeTimeFrameHelper.jodaEndOfTomorrow(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaEndOfTomorrow(nowJoda)) -> SPOpenScheduleGroup.Tomorrow
            (comparisonJoda.isBefore(relativeTimeFrameHelper.jodaEndOfThisWeek(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaEndOfThisWeek(nowJoda)) -> SPOpenScheduleGroup.ThisWeek
            (comparisonJoda.isBefore(relativeTimeFrameHelper.jodaEndOfNextWeek(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaEndOfNextWeek(nowJoda)) -> SPOpenScheduleGroup.NextWeek
            (comparisonJoda.isBefore(relativeTimeFrameHelper.jodaEndOfThisMonth(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaEndOfThisMonth(nowJoda)) -> SPOpenScheduleGroup.ThisMonth
            (comparisonJoda.isBefore(relativeTimeFrameHelper.jodaEndOfThisQuarter(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaEndOfThisQuarter(nowJoda)) -> SPOpenScheduleGroup.ThisQuarter
            (comparisonJoda.isBefore(relativeTimeFrameHelper.jodaEndOfThisYear(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaEndOfThisYear(nowJoda)) -> SPOpenScheduleGroup.ThisYear
            else -> SPOpenScheduleGroup.NextYearAndBeyond
        }
    }

    /**
     * Any completion on the current local calendar date in the given zone is Today, whatever its
     * hour, because that branch compares LocalDate values rather than instants. From Yesterday on,
     * each branch accepts dates at or after its start instant. Dates before the quarter's start
     * instant, including earlier years, end in ThisYearAndEarlier.
     */
    fun completedGroupForCompletionDateJoda(completionDate: DateTime?, timeZoneId: String): SPCompletedScheduleGroup {
        val jodaTimeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        // The safe call keeps a missing completion date as null, so the first branch can return
        // Unassigned instead of reading its local date.
        val comparisonJoda = completionDate?.withZone(jodaTimeZone)
        val nowJoda = timeProvider.getCurrentDateTimeInTimeZone(jodaTimeZone)
        // Each group covers everything from the beginning of its time frame onwards
        return when {
            comparisonJoda == null -> SPCompletedScheduleGroup.Unassigned
            (nowJoda.toLocalDate() == comparisonJoda.toLocalDate()) -> SPCompletedScheduleGroup.Today
            (comparisonJoda.isAfter(relativeTimeFrameHelper.jodaBeginningOfYesterday(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaBeginningOfYesterday(nowJoda)) -> SPCompletedScheduleGroup.Yesterday
            (comparisonJoda.isAfter(relativeTimeFrameHelper.jodaBeginningOfWeek(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaBeginningOfWeek(nowJoda)) -> SPCompletedScheduleGroup.ThisWeek
            (comparisonJoda.isAfter(relativeTimeFrameHelper.jodaBeginningOfLastWeek(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaBeginningOfLastWeek(nowJoda)) -> SPCompletedScheduleGroup.LastWeek
            (comparisonJoda.isAfter(relativeTimeFrameHelper.jodaBeginningOfThisMonth(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaBeginningOfThisMonth(nowJoda)) -> SPCompletedScheduleGroup.ThisMonth
            (comparisonJoda.isAfter(relativeTimeFrameHelper.jodaBeginningOfThisQuarter(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaBeginningOfThisQuarter(nowJoda)) -> SPCompletedScheduleGroup.ThisQuarter
            else -> SPCompletedScheduleGroup.ThisYearAndEarlier
        }
    }

    /**
     * Computes the morning, afternoon and evening boundaries once, then runs the default ladder
     * with ThisMorning, ThisAfternoon and ThisEvening inserted between Now and Today. A
     * part-of-day group is only reachable while its boundary is still at or after now. If now is
     * 14:00 and the morning boundary is 12:00, a 13:00 date is already PastDue, so ThisMorning
     * cannot be returned.
     */
    fun groupForAdvancedDateJoda(comparisonDate: DateTime, timeZone: DateTimeZone): SPOpenScheduleGroup {
        val nowJoda = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        val endOfMorningJoda = relativeTimeFrameHelper.jodaEndOfThisMorning(nowJoda, timeZone)
        val endOfAfternoonJoda = relativeTimeFrameHelper.jodaEndOfAfternoon(nowJoda, timeZone)
        val endOfEveningJoda = relativeTimeFrameHelper.jodaEndOfEvening(nowJoda)
        // withZone keeps the instant and changes only the zone, so isBefore compares the same
        // moments as before. The zone matters for the equality checks against now and the
        // boundaries.
        val comparisonJoda = comparisonDate.withZone(timeZone)
        return when {
            comparisonJoda.isBefore(nowJoda) -> SPOpenScheduleGroup.PastDue
            (comparisonJoda == nowJoda) -> SPOpenScheduleGroup.Now
            (comparisonJoda.isBefore(endOfMorningJoda) || comparisonJoda == endOfMorningJoda) -> SPOpenScheduleGroup.ThisMorning
            (comparisonJoda.isBefore(endOfAfternoonJoda) || comparisonJoda == endOfAfternoonJoda) -> SPOpenScheduleGroup.ThisAfternoon
            (comparisonJoda.isBefore(endOfEveningJoda) || comparisonJoda == endOfEveningJoda) -> SPOpenScheduleGroup.ThisEvening
            (comparisonJoda.isBefore(relativeTimeFrameHelper.jodaEndOfDay(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaEndOfDay(nowJoda)) -> SPOpenScheduleGroup.Today
            (comparisonJoda.isBefore(relativeTimeFrameHelper.jodaEndOfTomorrow(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaEndOfTomorrow(nowJoda)) -> SPOpenScheduleGroup.Tomorrow
            (comparisonJoda.isBefore(relativeTimeFrameHelper.jodaEndOfThisWeek(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaEndOfThisWeek(nowJoda)) -> SPOpenScheduleGroup.ThisWeek
            (comparisonJoda.isBefore(relativeTimeFrameHelper.jodaEndOfNextWeek(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaEndOfNextWeek(nowJoda)) -> SPOpenScheduleGroup.NextWeek
            (comparisonJoda.isBefore(relativeTimeFrameHelper.jodaEndOfThisMonth(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaEndOfThisMonth(nowJoda)) -> SPOpenScheduleGroup.ThisMonth
            (comparisonJoda.isBefore(relativeTimeFrameHelper.jodaEndOfThisQuarter(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaEndOfThisQuarter(nowJoda)) -> SPOpenScheduleGroup.ThisQuarter
            (comparisonJoda.isBefore(relativeTimeFrameHelper.jodaEndOfThisYear(nowJoda)) || comparisonJoda == relativeTimeFrameHelper.jodaEndOfThisYear(nowJoda)) -> SPOpenScheduleGroup.ThisYear
            else -> SPOpenScheduleGroup.NextYearAndBeyond
        }
    }

    /**
     * Null means no date is set and maps straight to Unscheduled. Otherwise the date's time value
     * is wrapped in a DateTime and grouped with the part-of-day ladder.
     */
    fun groupForAdvancedDate(comparisonDate: AppDate?, timeZoneId: String): SPOpenScheduleGroup {
        if (comparisonDate == null) return SPOpenScheduleGroup.Unscheduled

        return groupForAdvancedDateJoda(DateTime(comparisonDate.time), timeZoneId)
    }

    /**
     * Resolves the zone id once, so the zone-based overload can build now, the boundaries and the
     * converted date in the same zone.
     */
    fun groupForAdvancedDateJoda(comparisonDate: DateTime, timeZoneId: String): SPOpenScheduleGroup {
        val jodaTimeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        return groupForAdvancedDateJoda(comparisonDate, jodaTimeZone)
    }

    /**
     * Same null handling as groupForAdvancedDate, but the result comes from the ladder without
     * part-of-day groups. A later time today is therefore Today rather than ThisMorning,
     * ThisAfternoon or ThisEvening.
     */
    fun groupForDefaultDate(comparisonDate: AppDate?, timeZoneId: String): SPOpenScheduleGroup {
        if (comparisonDate == null) return SPOpenScheduleGroup.Unscheduled

        return groupForDefaultDateJoda(DateTime(comparisonDate.time), timeZoneId)
    }

    // Groups the current moment itself, so there is no PastDue or Now result
    fun groupForNowAdvancedJoda(timeZone: DateTimeZone): SPOpenScheduleGroup {
        // Reading the clock once means every boundary below is derived from the same instant that
        // is being grouped.
        val nowJoda = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        val endOfMorningJoda = relativeTimeFrameHelper.jodaEndOfThisMorning(nowJoda, timeZone)
        val endOfAfternoonJoda = relativeTimeFrameHelper.jodaEndOfAfternoon(nowJoda, timeZone)
        val endOfEveningJoda = relativeTimeFrameHelper.jodaEndOfEvening(nowJoda)
        // The result is the first group whose boundary is at or after now. Before the morning
        // boundary it is ThisMorning, and between the afternoon and evening boundaries it is
        // ThisEvening. The groups from Today onward are reached only if the evening boundary
        // already lies before now.
        return when {
            (nowJoda.isBefore(endOfMorningJoda) || nowJoda == endOfMorningJoda) -> SPOpenScheduleGroup.ThisMorning
            (nowJoda.isBefore(endOfAfternoonJoda) || nowJoda == endOfAfternoonJoda) -> SPOpenScheduleGroup.ThisAfternoon
            (nowJoda.isBefore(endOfEveningJoda) || nowJoda == endOfEveningJoda) -> SPOpenScheduleGroup.ThisEvening
            (nowJoda.isBefore(relativeTimeFrameHelper.jodaEndOfDay(nowJoda)) || nowJoda == relativeTimeFrameHelper.jodaEndOfDay(nowJoda)) -> SPOpenScheduleGroup.Today
            (nowJoda.isBefore(relativeTimeFrameHelper.jodaEndOfTomorrow(nowJoda)) || nowJoda == relativeTimeFrameHelper.jodaEndOfTomorrow(nowJoda)) -> SPOpenScheduleGroup.Tomorrow
            (nowJoda.isBefore(relativeTimeFrameHelper.jodaEndOfThisWeek(nowJoda)) || nowJoda == relativeTimeFrameHelper.jodaEndOfThisWeek(nowJoda)) -> SPOpenScheduleGroup.ThisWeek
            (nowJoda.isBefore(relativeTimeFrameHelper.jodaEndOfNextWeek(nowJoda)) || nowJoda == relativeTimeFrameHelper.jodaEndOfNextWeek(nowJoda)) -> SPOpenScheduleGroup.NextWeek
            (nowJoda.isBefore(relativeTimeFrameHelper.jodaEndOfThisMonth(nowJoda)) || nowJoda == relativeTimeFrameHelper.jodaEndOfThisMonth(nowJoda)) -> SPOpenScheduleGroup.ThisMonth
            (nowJoda.isBefore(relativeTimeFrameHelper.jodaEndOfThisQuarter(nowJoda)) || nowJoda == relativeTimeFrameHelper.jodaEndOfThisQuarter(nowJoda)) -> SPOpenScheduleGroup.ThisQuarter
            (nowJoda.isBefore(relativeTimeFrameHelper.jodaEndOfThisYear(nowJoda)) || nowJoda == relativeTimeFrameHelper.jodaEndOfThisYear(nowJoda)) -> SPOpenScheduleGroup.ThisYear
            else -> SPOpenScheduleGroup.NextYearAndBeyond
        }
    }
}
