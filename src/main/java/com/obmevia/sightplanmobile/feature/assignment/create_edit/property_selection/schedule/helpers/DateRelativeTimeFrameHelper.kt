/*
 * Computes start and end instants of ranges relative to a given DateTime: parts of a day, days,
 * Sunday-to-Saturday weeks, months, quarters and years. Most methods shift or clamp fields through
 * Joda properties, then snap to 00:00:00.000 or 23:59:59.999 in the input's own zone. Methods that
 * take a DateTimeZone read the year, month and day in the input's zone, but build a fixed hour in
 * the passed zone.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import javax.inject.Inject

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class DateRelativeTimeFrameHelper @Inject constructor() {
    /**
     * Afternoon runs from 12:00:00.000 here to 16:59:59.999 in jodaEndOfAfternoon.
     */
    fun jodaBeginningOfAfternoon(
        currentDateTime: DateTime,
        timeZone: DateTimeZone
    ): DateTime = DateTime(
        currentDateTime.year,
        currentDateTime.monthOfYear,
        currentDateTime.dayOfMonth,
        12,
        0,
        0,
        0,
        timeZone
    )

    fun jodaBeginningOfDay(dateTime: DateTime): DateTime =
        dateTime.millisOfDay().withMinimumValue()

    fun jodaBeginningOfEvening(
        currentDateTime: DateTime,
        timeZone: DateTimeZone
    ): DateTime = DateTime(
        currentDateTime.year,
        currentDateTime.monthOfYear,
        currentDateTime.dayOfMonth,
        17,
        0,
        0,
        0,
        timeZone
    )

    fun jodaBeginningOfLastWeek(dateTime: DateTime): DateTime =
        dateTime.minusWeeks(1).let(::jodaBeginningOfWeek)

    fun jodaBeginningOfNextWeek(dateTime: DateTime): DateTime =
        dateTime.plusWeeks(1).let(::jodaBeginningOfWeek)

    fun jodaBeginningOfThisMonth(dateTime: DateTime): DateTime =
        dateTime.dayOfMonth().withMinimumValue().let(::jodaBeginningOfDay)

    fun jodaBeginningOfThisMorning(currentDateTime: DateTime): DateTime =
        jodaBeginningOfDay(currentDateTime)

    /**
     * Picks the quarter's first month, then day 1 at midnight, so May 20 becomes April 1 00:00. If
     * withMonthOfYear clamps the day, as with May 31 becoming April 30, the day is reset to 1
     * anyway.
     */
    fun jodaBeginningOfThisQuarter(
        dateTime: DateTime
    ): DateTime = when {
        dateTime.monthOfYear < 4 -> 1
        dateTime.monthOfYear < 7 -> 4
        dateTime.monthOfYear < 10 -> 7
        else -> 10
    }.let(dateTime::withMonthOfYear)
        .dayOfMonth().withMinimumValue()
        .let(::jodaBeginningOfDay)

    fun jodaBeginningOfThisYear(dateTime: DateTime): DateTime =
        dateTime.withMonthOfYear(1).dayOfMonth().withMinimumValue().let(::jodaBeginningOfDay)

    fun jodaBeginningOfTomorrow(dateTime: DateTime): DateTime =
        dateTime.plusDays(1).let(::jodaBeginningOfDay)

    /**
     * Joda numbers Monday 1 through Sunday 7. A Sunday starts its own week. Any other day goes to
     * the Monday of its ISO week and back one day, so Wednesday the 10th gives Sunday the 7th at
     * midnight.
     */
    fun jodaBeginningOfWeek(dateTime: DateTime): DateTime = when (dateTime.dayOfWeek) {
        7 -> jodaBeginningOfDay(dateTime)
        else -> dateTime.dayOfWeek().withMinimumValue().minusDays(1).let(::jodaBeginningOfDay)
    }

    fun jodaBeginningOfYesterday(dateTime: DateTime): DateTime =
        dateTime.minusDays(1).let(::jodaBeginningOfDay)

    fun jodaEndOfAfternoon(
        currentDateTime: DateTime,
        timeZone: DateTimeZone
    ): DateTime = DateTime(
        currentDateTime.year,
        currentDateTime.monthOfYear,
        currentDateTime.dayOfMonth,
        16,
        59, 59, 999,
        timeZone
    )

    fun jodaEndOfDay(
        dateTime: DateTime
    ): DateTime = dateTime.millisOfDay().withMaximumValue()

    /**
     * Uses the input's own zone, unlike the morning and afternoon bounds that take a DateTimeZone.
     */
    fun jodaEndOfEvening(
        currentDateTime: DateTime
    ): DateTime = jodaEndOfDay(currentDateTime)

    fun jodaEndOfNextWeek(
        dateTime: DateTime
    ): DateTime = dateTime.plusWeeks(1).let(::jodaEndOfThisWeek)

    fun jodaEndOfThisMonth(dateTime: DateTime): DateTime =
        dateTime.dayOfMonth().withMaximumValue().let(::jodaEndOfDay)

    fun jodaEndOfThisMorning(
        currentDateTime: DateTime,
        timeZone: DateTimeZone
    ): DateTime = DateTime(
        currentDateTime.year,
        currentDateTime.monthOfYear,
        currentDateTime.dayOfMonth,
        11,
        59, 59, 999,
        timeZone
    )

    /**
     * Mirrors jodaBeginningOfThisQuarter: November maps to December, then to that month's last
     * day, giving December 31 at 23:59:59.999.
     */
    fun jodaEndOfThisQuarter(
        dateTime: DateTime
    ): DateTime = when {
        dateTime.monthOfYear < 4 -> 3
        dateTime.monthOfYear < 7 -> 6
        dateTime.monthOfYear < 10 -> 9
        else -> 12
    }.let(dateTime::withMonthOfYear)
        .dayOfMonth().withMaximumValue()
        .let(::jodaEndOfDay)

    /**
     * The offsets land on the Saturday that ends a Sunday-start week. Monday reads index 0 and
     * adds 5, Saturday adds 0, and Sunday reads index 6 and adds 6.
     */
    fun jodaEndOfThisWeek(dateTime: DateTime): DateTime =
        dateTime.plusDays(
            intArrayOf(5, 4, 3, 2, 1, 0, 6)[dateTime.dayOfWeek - 1]
        ).let(::jodaEndOfDay)

    fun jodaEndOfThisYear(
        dateTime: DateTime
    ): DateTime = dateTime.withMonthOfYear(12).dayOfMonth().withMaximumValue().let(::jodaEndOfDay)

    fun jodaEndOfTomorrow(
        dateTime: DateTime
    ): DateTime = dateTime.plusDays(1).let(::jodaEndOfDay)
}
