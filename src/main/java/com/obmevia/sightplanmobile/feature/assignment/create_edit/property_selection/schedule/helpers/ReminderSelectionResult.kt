/*
 * Carries the outcome of a reminder pick from ReminderSelectionHelper: either the accepted
 * SelectedReminder, or a string resource id to show as the error.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import androidx.annotation.StringRes

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedReminder

sealed class ReminderSelectionResult {
    data class SuccessAdd(val selectedReminder: SelectedReminder) : ReminderSelectionResult()
    data class Error(@StringRes val errorRes: Int) : ReminderSelectionResult()
}
