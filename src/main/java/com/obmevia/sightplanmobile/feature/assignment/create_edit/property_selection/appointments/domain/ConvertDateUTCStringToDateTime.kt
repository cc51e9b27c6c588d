/*
 * Parses a UTC date string into a DateTime and, when a time zone is supplied, passes the parsed
 * value through ApplyTimeZoneToDateTime. With a null zone, the parsed value is returned unchanged.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class ConvertDateUTCStringToDateTime @Inject constructor(
    private val applyTimeZoneToDateTime: ApplyTimeZoneToDateTime,
    private val parseDateUTCStringToDateTime: ParseDateUTCStringToDateTime
) : BaseRequestArgUseCase<ConvertDateUTCStringToDateTime.RequestValues, DateTime> {

    /**
     * timeZone is optional. Leaving it null keeps whatever zone ParseDateUTCStringToDateTime
     * produced.
     */
    data class RequestValues(
        val dateString: String,
        val timeZone: DateTimeZone?
    )

    override fun invoke(requestValues: RequestValues): DateTime {
        val initialDateTime = parseDateUTCStringToDateTime(requestValues.dateString)
        return requestValues.timeZone?.let { timeZone ->
            applyTimeZoneToDateTime(
                ApplyTimeZoneToDateTime.RequestValues(timeZone, initialDateTime)
            )
        } ?: initialDateTime
    }
}
