/*
 * Carries the year, month and day a date picker returned.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values

data class DatePickerResponseValues(
    val year: Int,
    val month: Int,
    val dayOfMonth: Int
)
