/*
 * Reports whether the repository's current pending appointment preference is complete and worth
 * saving. It needs both dates set, a defined time frame, a start strictly before the end, and a
 * change reported by the repository. It only reads the repository and never writes to it.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.AppointmentPreferenceTimeFrame
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreferenceRepository
import javax.inject.Inject

class ValidatePendingAppointmentPreference @Inject constructor(private val pendingAppointmentPreferenceRepository: PendingAppointmentPreferenceRepository)
    : BaseUseCase<Boolean> {
    override fun invoke(): Boolean {
        val pendingAppointmentPreference: PendingAppointmentPreference = this.pendingAppointmentPreferenceRepository.currentPendingAppointmentPreference

        // && evaluates left to right and stops at the first false, so startIsBeforeEnd runs only
        // after both null checks pass. That order keeps its !! from throwing. hasChanged is
        // checked last, so a complete but unchanged preference still yields false.
        return this.hasStartDate(pendingAppointmentPreference)
            && this.hasEndDate(pendingAppointmentPreference)
            && this.hasValidTimeframe(pendingAppointmentPreference)
            && this.startIsBeforeEnd(pendingAppointmentPreference)
            && this.pendingAppointmentPreferenceRepository.hasChanged()
    }


    private fun hasStartDate(pendingAppointmentPreference: PendingAppointmentPreference): Boolean {
        return pendingAppointmentPreference.startDate != null
    }

    private fun hasEndDate(pendingAppointmentPreference: PendingAppointmentPreference): Boolean {
        return pendingAppointmentPreference.endDate != null
    }

    private fun hasValidTimeframe(pendingAppointmentPreference: PendingAppointmentPreference): Boolean {
        // UNDEFINED counts as no time frame, and every other value passes.
        return pendingAppointmentPreference.timeFrame != AppointmentPreferenceTimeFrame.UNDEFINED
    }

    /**
     * The comparison is strict: a start and end at the same instant, such as 09:00 and 09:00 on
     * one day, return false. It depends on hasStartDate and hasEndDate having passed first.
     */
    private fun startIsBeforeEnd(pendingAppointmentPreference: PendingAppointmentPreference): Boolean {
        return (pendingAppointmentPreference.startDate!! < pendingAppointmentPreference.endDate!!)
    }
}
