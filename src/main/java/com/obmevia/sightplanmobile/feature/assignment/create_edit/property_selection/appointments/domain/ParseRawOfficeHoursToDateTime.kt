/*
 * Turns an HH:mm time plus a numeric office-hours day into a Joda DateTime, letting the injected
 * ConvertOfficeHoursDayToDateTimeDay map the day code to a weekday.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import javax.inject.Inject

/**
 * Function that parses a raw [String] office hours time (HH:mm) and the day of the week to
 * [DateTime].
 */
class ParseRawOfficeHoursToDateTime @Inject constructor(
    private val convertOfficeHoursDayToDateTimeDay: ConvertOfficeHoursDayToDateTimeDay
): BaseRequestArgUseCase<ParseRawOfficeHoursToDateTime.RequestValues, DateTime> {

    override fun invoke(requestValues: RequestValues): DateTime {

        val formatter: DateTimeFormatter = DateTimeFormat.forPattern("HH:mm")

        val dayOfWeek: Int = convertOfficeHoursDayToDateTimeDay.invoke(requestValues.rawOfficeHoursDay)

        // The pattern holds no date, so the date comes from the formatter's defaults, and
        // withDayOfWeek keeps that week: "09:30" with day 3 gives Wednesday 09:30. Unparsable text
        // or a day outside 1 to 7 throws.
        return formatter.parseDateTime(requestValues.rawOfficeHoursTime).withDayOfWeek(dayOfWeek)
    }

    data class RequestValues(
        val rawOfficeHoursTime: String,
        val rawOfficeHoursDay: Long
    )
}
