/*
 * Three pager modes: both reminder lists, or only the due or start list.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums

enum class ReminderListPagerAdapterMode {
    BOTH,
    DUE_ONLY,
    START_ONLY,
}
