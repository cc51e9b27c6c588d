/*
 * Carries the hour and minute a time picker returned.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values

data class TimePickerResponseValues(
    val hour: Int,
    val minute: Int
)
