/*
 * Re-expresses a Joda DateTime in another time zone, keeping the same instant and changing only
 * the zone used for fields such as hour and day.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase

import javax.inject.Inject

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class ApplyTimeZoneToDateTime @Inject constructor() : BaseRequestArgUseCase<ApplyTimeZoneToDateTime.RequestValues, DateTime> {
    override fun invoke(requestValues: RequestValues): DateTime {
        val (timeZone, date) = requestValues
        // For example, 12:00 in UTC becomes 07:00 in a zone five hours behind UTC, with the same
        // millis.
        return date.withZone(timeZone)
    }

    data class RequestValues(val timeZone: DateTimeZone, val date: DateTime)
}
