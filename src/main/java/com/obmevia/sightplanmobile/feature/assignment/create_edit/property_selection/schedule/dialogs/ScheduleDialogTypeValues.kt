/*
 * A closed result for choosing a dialog: only Prompt carries arguments, and NoPrompt and Error are
 * singletons, so a `when` over it can be exhaustive.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs

sealed class ScheduleDialogTypeValues {
    data class Prompt(val args: ScheduleConfirmationDialog.ScheduleConfirmationDialogArgs) : ScheduleDialogTypeValues()
    object NoPrompt : ScheduleDialogTypeValues()
    object Error : ScheduleDialogTypeValues()
}
