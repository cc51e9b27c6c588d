/*
 * Turns an epoch millisecond value into a Joda DateTime in a chosen zone, falling back to UTC.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase

import javax.inject.Inject

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Converts a supplied date in milliseconds to a [DateTime] object.
 */
class ConvertDateMillisToDate @Inject constructor() :
    BaseRequestArgUseCase<ConvertDateMillisToDate.RequestValues, DateTime> {
    /**
     * withZone keeps the instant and only changes the zone, so 0 with a null zone yields
     * 1970-01-01T00:00Z.
     */
    override fun invoke(requestValues: RequestValues): DateTime =
        DateTime(requestValues.date).withZone(requestValues.timeZone ?: DateTimeZone.UTC)

    data class RequestValues(
        val date: Long,
        val timeZone: DateTimeZone?
    )
}
