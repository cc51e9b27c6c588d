/*
 * Schedule fields that a ScheduleSubNavListItem can stand for, via subNavType.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model

enum class ScheduleSubNavType {
    REMINDER,
    START_DATE,
    DUE_DATE,
    TIME
}
