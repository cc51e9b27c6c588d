/*
 * Outcome of checking a date against office hours: Invalid, or Valid carrying the accepted
 * DateTime.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import org.joda.time.DateTime

sealed interface OfficeHoursForDateValidationResult {
    object Invalid : OfficeHoursForDateValidationResult

    data class Valid(val dateTime: DateTime) : OfficeHoursForDateValidationResult
}
