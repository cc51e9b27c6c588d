package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

/**
 * Base class for items displayed in list. Each subclass represents a different view type that
 * will be displayed in list.
 */
abstract class AppointmentPreferenceUIModel(val type: AppointmentPreferenceUIModelType) {
    /**
     * Subclasses supply id; type is fixed at construction and picks the row's view type.
     */
    abstract val id: String
}
