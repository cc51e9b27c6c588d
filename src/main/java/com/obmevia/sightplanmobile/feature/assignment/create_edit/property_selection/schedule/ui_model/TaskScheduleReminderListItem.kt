/*
 * Checkable reminder row that fills the selection-row contract without extending
 * ScheduleSelectionUIModel, so it has no ScheduleUIModelType.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model

import app.status.DisplayText

data class TaskScheduleReminderListItem(
    val id: String,
    override val mainText: DisplayText?,
    private val isSelected: Boolean
) : TaskCreateEditSelectionListItem {

    /**
     * Reminder rows never have a header, icon or chevron.
     */
    override val headerText: DisplayText?
        get() = null

    /**
     * The private isSelected flag is readable only through this method.
     */
    override fun getIsChecked(): Boolean = isSelected

    override fun iconRes(): Int? = null

    override fun showChevron(): Boolean = false

}
