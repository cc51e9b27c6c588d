/*
 * Inputs for opening a time picker, including whether it reopens after an error.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values

import app.datepicker.DatePickerMode

data class TimePickerLaunchValues(
    val dateMillis: Long,
    val mode: DatePickerMode,
    val timeZoneId: String,
    val isRelaunchForError: Boolean
)
