/*
 * An empty class: an instance carries no data beyond its type.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

class AppointmentPreferenceSelectionDismissalEvent
