/*
 * Implements SPOpenScheduleGroupTimeRounder on a fixed 15-minute grid. Two methods push a time up
 * to the next quarter hour and zero its seconds and millis: one starts from the current time given
 * by TimeProvider and may instead use the schedule group's end within the same hour, the other
 * starts from a given time. The third rounds a given time to the nearest quarter in either
 * direction and leaves its seconds untouched.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Rounds an incoming time to increments of 15 minutes
 */
class FifteenMinuteScheduleGroupTimeRounder @Inject constructor(
        private val openScheduleGroupToDateConverter: SPOpenScheduleGroupToDateConverter,
        private val timeProvider: TimeProvider) : SPOpenScheduleGroupTimeRounder {

    /**
     * Minutes in an hour; reaching it means the rounding has spilled into the next hour.
     */
    private val maxIncrement = 60
    private val incrementSize = 15

    override fun roundCurrentStartTimeToNextIncrement(selectedScheduleGroup: SPOpenScheduleGroup, dateTimeZone: DateTimeZone): DateTime {
        val time = timeProvider.getCurrentDateTimeInTimeZone(dateTimeZone)
        val currentMinute = time.minuteOfHour
        // Always strictly later: 0 gives 15, 7 gives 15, 30 gives 45, and anything from 45 to 59
        // gives 60.
        val nextMinute = currentMinute + incrementSize - (currentMinute % incrementSize)

        val updatedTime = if (nextMinute == maxIncrement) {
            val updatedTime = openScheduleGroupToDateConverter.getDateForEndOfNonBusinessScheduleGroup(selectedScheduleGroup, dateTimeZone)

            // When the group's end date has the same hour of day as now, it is used instead of the
            // next hour, e.g. at 10:52 a group ending 10:59 gives 10:59, otherwise 11:00.
            if (updatedTime.hourOfDay() == time.hourOfDay()) {
                updatedTime
            } else {
                time
                        .plusHours(1)
                        .minuteOfHour()
                        .withMinimumValue()
            }
        } else {
            time.withMinuteOfHour(nextMinute)
        }

        return updatedTime
                .secondOfMinute()
                .withMinimumValue()
                .millisOfSecond()
                .withMinimumValue()
    }

    override fun roundCustomTimeToClosestIncrement(timeToRound: DateTime): DateTime {
        val timeRoundedDown = timeToRound.minuteOfHour
        var roundedHour = timeToRound.hourOfDay
        var dateToRound = timeToRound
        // Integer division floors to the quarter, and 15 / 2 is 7: minute 22 floors to 15 with a
        // midway of 22, so it rounds up to 30, while 21 rounds down to 15.
        var updatedTime: Int = (timeToRound.minuteOfHour / incrementSize * incrementSize)

        if (timeRoundedDown != updatedTime) {

            // determine whether to go up or down to the nearest quarter
            val midwayMarker = updatedTime + incrementSize / 2

            updatedTime = if (timeRoundedDown >= midwayMarker) {
                updatedTime + incrementSize
            } else {
                updatedTime + 0
            }
            // Rounding up from the last quarter carries into the hour, and hour 24 wraps to 0 of the next day.
            if (updatedTime == maxIncrement) {
                roundedHour++
                if (roundedHour == 24) {
                    roundedHour = 0
                    // e.g. 23:53 becomes 00:00 on the next day.
                    dateToRound = timeToRound.plusDays(1)
                }
                updatedTime = 0
            }
        }

        // Seconds and millis of the input carry through unchanged.
        val result = dateToRound.withHourOfDay(roundedHour)
                .withMinuteOfHour(updatedTime)

        return result
    }

    override fun roundCustomTimeToNextIncrement(timeToRound: DateTime, dateTimeZone: DateTimeZone): DateTime {
        val currentMinute = timeToRound.minuteOfHour
        // Same arithmetic as the current-time method, e.g. 14:30 gives 14:45 and 14:50 gives
        // 15:00, but the next hour is taken directly with no group lookup.
        val nextMinute = currentMinute + incrementSize - (currentMinute % incrementSize)

        val updatedTime = if (nextMinute == maxIncrement) {
            timeToRound
                    .plusHours(1)
                    .minuteOfHour()
                    .withMinimumValue()
        } else {
            timeToRound.withMinuteOfHour(nextMinute)
        }

        return updatedTime
                .secondOfMinute()
                .withMinimumValue()
                .millisOfSecond()
                .withMinimumValue()
    }
}
