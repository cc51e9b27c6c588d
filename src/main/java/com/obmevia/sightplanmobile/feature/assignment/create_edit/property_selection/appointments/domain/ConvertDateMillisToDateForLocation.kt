/*
 * Converts epoch milliseconds to a DateTime in a location's time zone by first looking up that
 * zone and then handing the millis and zone to ConvertDateMillisToDate.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase

import javax.inject.Inject

import org.joda.time.DateTime

/**
 * Converts a supplied date in milliseconds to a [DateTime] object in the supplied location's time zone.
 */
class ConvertDateMillisToDateForLocation @Inject constructor(
    private val getDateTimeZoneForLocationId: GetDateTimeZoneForLocationId,
    private val convertDateMillisToDate: ConvertDateMillisToDate
) :
    BaseRequestArgUseCase<ConvertDateMillisToDateForLocation.RequestValues, DateTime> {
    override fun invoke(requestValues: RequestValues): DateTime {
        val timeZone = getDateTimeZoneForLocationId(requestValues.locationId)
        // A null zone from the lookup makes the delegate fall back to UTC, and the instant itself
        // is the same whichever zone is used.
        return convertDateMillisToDate(
            ConvertDateMillisToDate.RequestValues(
                requestValues.date,
                timeZone
            )
        )
    }

    data class RequestValues(
        val date: Long,
        val locationId: String
    )
}
