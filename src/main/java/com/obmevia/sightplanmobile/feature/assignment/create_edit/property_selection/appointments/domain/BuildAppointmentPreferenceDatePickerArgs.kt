/*
 * Builds the date picker arguments for a location from two date lookups that both take the
 * location id. The initial date is the lower bound of the range, and that date plus one year is
 * the upper bound. The pending date, when present, is the preselected value. Nothing is stored, so
 * the result depends only on what the two injected lookups return.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import app.datepicker.DatePickerArgs
import app.datepicker.DatePickerMode

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase

import javax.inject.Inject

class BuildAppointmentPreferenceDatePickerArgs @Inject constructor(
    private val getInitialDateForAppointmentPreferencesDatePicker: GetInitialDateForAppointmentPreferencesDatePicker,
    private val getPendingAppointmentPreferenceDate: GetPendingAppointmentPreferenceDate
) : BaseRequestArgUseCase<BuildAppointmentPreferenceDatePickerArgs.RequestValues, DatePickerArgs> {
    override fun invoke(requestValues: RequestValues): DatePickerArgs {
        val (locationId) = requestValues

        val initialDate = getInitialDateForAppointmentPreferencesDatePicker(locationId)

        val pendingDate = getPendingAppointmentPreferenceDate(locationId)

        // Selected date falls back to the initial date; the selectable range spans one year from it.
        return DatePickerArgs(
            DatePickerMode.END,
            pendingDate?.millis ?: initialDate.millis,
            initialDate.millis,
            initialDate.plusYears(1).millis,
            locationId
        )
    }

    data class RequestValues(val locationId: String)
}
