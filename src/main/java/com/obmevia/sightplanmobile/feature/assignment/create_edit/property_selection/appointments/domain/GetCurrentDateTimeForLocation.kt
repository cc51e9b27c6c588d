/*
 * Gives the current time for a location. The location id resolves to a DateTimeZone, the device
 * clock supplies the current moment, and ApplyTimeZoneToDateTime combines the two.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class GetCurrentDateTimeForLocation @Inject constructor(
    private val getDateTimeZoneForLocationId: GetDateTimeZoneForLocationId,
    private val getCurrentDateTime: GetCurrentDateTime,
    private val applyTimeZoneToDateTime: ApplyTimeZoneToDateTime
): BaseRequestArgUseCase<String, DateTime>{

    override operator fun invoke(requestValues: String): DateTime {
        // Throws IllegalStateException when the location's timezone offset cannot be read, before
        // the clock is consulted.
        val locationZone = getDateTimeZoneForLocationId.invoke(requestValues)
        val currentTime = getCurrentDateTime.invoke()
        return applyTimeZoneToDateTime.invoke(ApplyTimeZoneToDateTime.RequestValues(locationZone, currentTime))
    }

}
