/*
 * Tells which option a ScheduleSwitchListItem controls, read through its switchType.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model

enum class ScheduleSwitchListItemType {
    ADVANCED,
    URGENT
}
