/*
 * Models a schedule selection list as one of three states that all carry the same kind of item
 * list, so only the subtype tells the mode.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionUIModel

/**
 * Sealed, so a when over these subtypes can be exhaustive without an else branch.
 */
sealed class ScheduleSelectionListViewState {

    data class Default(val listItems: List<ScheduleSelectionUIModel>) :
        ScheduleSelectionListViewState()

    data class AdvancedEnabled(val listItems: List<ScheduleSelectionUIModel>) :
        ScheduleSelectionListViewState()

    data class AdvancedDisabled(val listItems: List<ScheduleSelectionUIModel>) :
        ScheduleSelectionListViewState()
}
