package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

/** Determines the view type for each [AppointmentPreferenceUIModel] item added to the list */
enum class AppointmentPreferenceUIModelType { SUB_NAV, SELECTION }
