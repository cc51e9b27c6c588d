/*
 * Six event kinds, including ERROR and CANCEL, carried by ScheduleConfirmationDialogEvent.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums

enum class ScheduleEventType {
    ALL_TASKS_AND_PROJECT,
    TASK_AND_PROJECT,
    PROJECT,
    TASK,
    ERROR,
    CANCEL
}
