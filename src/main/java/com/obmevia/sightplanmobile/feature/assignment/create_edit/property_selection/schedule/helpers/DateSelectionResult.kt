/*
 * Carries the outcome of a date selection: a chosen SelectedDate, an error given as a string
 * resource id, or a SelectedDate wrapped in the TimePicker case.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import androidx.annotation.StringRes

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate

sealed class DateSelectionResult {
    data class Success(
        val selectedDate: SelectedDate
    ) : DateSelectionResult()

    data class Error(
        @StringRes val errorRes: Int
    ) : DateSelectionResult()

    data class TimePicker(
        val selectedDate: SelectedDate
    ) : DateSelectionResult()
}
