/*
 * Resolves a location id to a Joda DateTimeZone by loading the location's sync document and
 * converting its "timezoneOffset" value through SPTimeZoneConverter.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeZoneConverter
import javax.inject.Inject
import org.joda.time.DateTimeZone

class GetDateTimeZoneForLocationId @Inject constructor(
    private val getSyncDocumentForId: GetSyncDocumentForId,
    private val timeZoneConverter: SPTimeZoneConverter
): BaseRequestArgUseCase<String, DateTimeZone> {

    override operator fun invoke(requestValues: String): DateTimeZone {
        val locationLibDoc = getSyncDocumentForId.invoke(requestValues)
        // A missing document and a missing offset both yield null here and lead to the same
        // IllegalStateException, so callers get either a zone or an exception.
        val locationZoneOffset = locationLibDoc?.k("timezoneOffset")
        return if(locationZoneOffset != null) {
            timeZoneConverter.getDateTimeZoneForId(locationZoneOffset)
        } else {
            throw IllegalStateException("Location offset for location $requestValues is null!")
        }
    }

}
