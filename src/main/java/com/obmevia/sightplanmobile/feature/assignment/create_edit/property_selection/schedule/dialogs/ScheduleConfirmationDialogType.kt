/*
 * Five dialog kinds: three prompt variants, plus NO_PROMPT and ERROR.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs

enum class ScheduleConfirmationDialogType {
    ALL_TASKS_AND_PROJECT_PROMPT,
    TASK_AND_PROJECT_PROMPT,
    PROJECT_OPTIONAL_PROMPT,
    NO_PROMPT,
    ERROR
}
