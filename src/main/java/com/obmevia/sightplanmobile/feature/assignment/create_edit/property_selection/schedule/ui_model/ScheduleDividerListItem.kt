/*
 * Divider row model typed DIVIDER; every instance shares one fixed id unless another is passed.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model

data class ScheduleDividerListItem(
    override val id: String = "schedule-divider",
) : ScheduleSelectionUIModel(ScheduleUIModelType.DIVIDER)
