/*
 * Picks the list view state subtype that matches a pending schedule's mode and passes the given
 * list items through unchanged. The builder keeps no state and needs no dependencies to be
 * injected.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.SchedulingMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionUIModel
import javax.inject.Inject

class TaskScheduleRootViewStateBuilder @Inject constructor() {

    fun buildViewState(
        listItems: List<ScheduleSelectionUIModel>,
        pendingSchedule: PendingSchedule
    ): ScheduleSelectionListViewState {
        // Used as an expression, so every SchedulingMode value needs a branch; for example,
        // ADVANCED_DISABLED yields AdvancedDisabled with the same list.
        return when (pendingSchedule.mode) {
            SchedulingMode.DEFAULT -> ScheduleSelectionListViewState.Default(listItems)
            SchedulingMode.ADVANCED_ENABLED -> ScheduleSelectionListViewState.AdvancedEnabled(
                listItems
            )
            SchedulingMode.ADVANCED_DISABLED -> ScheduleSelectionListViewState.AdvancedDisabled(
                listItems
            )
        }
    }
}
