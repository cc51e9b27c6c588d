/*
 * Two constants, START and DUE, naming which reminder list is meant.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums

enum class ReminderListMode {
    START,
    DUE,
}
