/*
 * Exposes the repository's current pending appointment preference as an injectable use case that
 * takes no arguments.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreferenceRepository
import javax.inject.Inject

class GetCurrentPendingAppointmentPreference @Inject constructor(
    private val repository: PendingAppointmentPreferenceRepository
): BaseUseCase<PendingAppointmentPreference> {

    override operator fun invoke(): PendingAppointmentPreference {
        // Reads the property on each call without caching, so the result reflects whatever the
        // repository holds at that moment.
        return repository.currentPendingAppointmentPreference
    }

}
