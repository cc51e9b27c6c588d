package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionUIModel

/**
 * Dumb view state holding a list of UI models
 */
data class TaskStartDueScheduleViewState(
    val listItems: List<ScheduleSelectionUIModel>
)
