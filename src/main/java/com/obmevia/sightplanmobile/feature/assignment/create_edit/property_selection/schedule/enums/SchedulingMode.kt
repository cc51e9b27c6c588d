/*
 * Three scheduling modes: DEFAULT, and advanced scheduling either enabled or disabled.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums

enum class SchedulingMode {
    DEFAULT,
    ADVANCED_ENABLED,
    ADVANCED_DISABLED
}
