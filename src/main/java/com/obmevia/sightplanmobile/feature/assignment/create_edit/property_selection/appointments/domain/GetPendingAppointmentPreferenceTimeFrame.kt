/*
 * Exposes the time frame of the pending appointment preference currently held by
 * PendingAppointmentPreferenceRepository.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.AppointmentPreferenceTimeFrame
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreferenceRepository
import javax.inject.Inject

class GetPendingAppointmentPreferenceTimeFrame @Inject constructor (
    private val repository : PendingAppointmentPreferenceRepository
) : BaseUseCase<AppointmentPreferenceTimeFrame> {
    override fun invoke () : AppointmentPreferenceTimeFrame {
    // Read on every call, so it reflects whatever preference the repository holds at that moment
    // rather than a value captured at construction.
    return repository.currentPendingAppointmentPreference.timeFrame
    }
}
