/*
 * Plain value pairing a list of Long days with start and end time strings.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data

data class OfficeHoursArrayItem(val days: List<Long>, val startTime: String, val endTime: String)
