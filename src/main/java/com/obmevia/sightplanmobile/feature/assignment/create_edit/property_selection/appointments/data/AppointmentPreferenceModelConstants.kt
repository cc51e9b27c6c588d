/*
 * Holds the string keys for the start date, end date and time frame fields, and the string values
 * a time frame may take.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data

object AppointmentPreferenceModelConstants {
    const val START_DATE_KEY = "startDate"
    const val END_DATE_KEY = "endDate"
    const val TIME_FRAME_KEY = "timeframe"

    const val TIME_FRAME_MORNING = "morning"
    const val TIME_FRAME_AFTERNOON = "afternoon"
    const val TIME_FRAME_ANYTIME = "anytime"
    const val TIME_FRAME_CUSTOM = "custom"
}
