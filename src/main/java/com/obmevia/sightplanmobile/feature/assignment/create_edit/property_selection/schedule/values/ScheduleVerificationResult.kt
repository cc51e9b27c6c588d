/*
 * A closed set of outcomes from checking a schedule: a selected date that is accepted, one that
 * leads to a time picker, or an error.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values

import androidx.annotation.StringRes
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate

sealed class ScheduleVerificationResult {
    data class Success(val schedule: SelectedDate) : ScheduleVerificationResult()
    data class TimePicker(val schedule: SelectedDate) : ScheduleVerificationResult()
    /**
     * Holds a string resource id rather than message text.
     */
    data class Error(@StringRes val errorMessageResId: Int) : ScheduleVerificationResult()
}
