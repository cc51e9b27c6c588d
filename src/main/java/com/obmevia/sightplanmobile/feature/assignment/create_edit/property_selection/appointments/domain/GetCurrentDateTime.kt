/*
 * Returns the current moment from DateTime.now(), which uses the device's default time zone;
 * GetCurrentDateTimeForLocation re-zones it for a location.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseUseCase
import javax.inject.Inject
import org.joda.time.DateTime

class GetCurrentDateTime @Inject constructor (): BaseUseCase<DateTime> {

    override operator fun invoke(): DateTime {
        return DateTime.now()
    }

}
