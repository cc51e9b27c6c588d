/*
 * Lists the appointment time frames; the default preference uses UNDEFINED.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data

enum class AppointmentPreferenceTimeFrame {
    MORNING,
    AFTERNOON,
    ANYTIME,
    CUSTOM,
    UNDEFINED
    ;
}
