/*
 * One value per ScheduleSelectionUIModel subclass, so list code can tell row kinds apart.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model

enum class ScheduleUIModelType {
    SELECTION,
    SWITCH,
    SUB_NAV,
    DIVIDER
}
