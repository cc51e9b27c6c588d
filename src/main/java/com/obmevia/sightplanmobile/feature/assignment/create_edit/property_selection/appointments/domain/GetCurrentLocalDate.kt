/*
 * Returns today's date from LocalDate.now(), which reads the device's default time zone with no
 * location applied, unlike GetCurrentDateTimeForLocation.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseUseCase
import javax.inject.Inject
import org.joda.time.LocalDate

class GetCurrentLocalDate @Inject constructor (): BaseUseCase<LocalDate> {

    override operator fun invoke(): LocalDate {
        return LocalDate.now()
    }

}
