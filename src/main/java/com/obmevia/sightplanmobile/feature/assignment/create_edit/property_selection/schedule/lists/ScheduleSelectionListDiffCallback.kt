/*
 * Supplies DiffUtil with comparison rules for the schedule selection list. Rows count as the same
 * item when their ids match. Their contents are compared by casting both rows to the concrete
 * class for their shared type and using that class's equality. When contents change, a Boolean
 * payload is offered for selection and switch rows so only their checked state needs redrawing.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists

import androidx.recyclerview.widget.DiffUtil
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleDividerListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionUIModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSubNavListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSwitchListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleUIModelType

class ScheduleSelectionListDiffCallback : DiffUtil.ItemCallback<ScheduleSelectionUIModel>() {
    /** @return Returns `true` if the items represent the same object */
    override fun areItemsTheSame(oldItem: ScheduleSelectionUIModel, newItem: ScheduleSelectionUIModel) = oldItem.id == newItem.id

    /** @return Returns `true` if the items have the same display properties */
    override fun areContentsTheSame(oldItem: ScheduleSelectionUIModel, newItem: ScheduleSelectionUIModel): Boolean {
        // Returning early on a type change means the casts below always receive two rows of the
        // same type, and a row whose type changed under the same id gets a full rebind.
        if (oldItem.type != newItem.type) return false

        val oldItemCast = oldItem
        val newItemCast = newItem

        // The when is exhaustive over the enum, so adding a new type requires a new branch here.
        return when (oldItem.type) {
            ScheduleUIModelType.SELECTION -> oldItemCast as ScheduleSelectionListItem == newItemCast as ScheduleSelectionListItem
            ScheduleUIModelType.SWITCH -> oldItemCast as ScheduleSwitchListItem == newItemCast as ScheduleSwitchListItem
            ScheduleUIModelType.SUB_NAV -> oldItemCast as ScheduleSubNavListItem == newItemCast as ScheduleSubNavListItem
            ScheduleUIModelType.DIVIDER -> oldItemCast as ScheduleDividerListItem == newItemCast as ScheduleDividerListItem
        }
    }

    /**
     * @return Returns the partial bind payload if the items have the same type, or `null` if
     * the payload is not understood
     */
    override fun getChangePayload(oldItem: ScheduleSelectionUIModel, newItem: ScheduleSelectionUIModel): Any? {
        // DiffUtil asks for a payload only after ids match and contents differ. Any type other
        // than selection or switch returns null, which makes RecyclerView rebind the whole row.
        return when (newItem.type) {
            ScheduleUIModelType.SELECTION -> (newItem as ScheduleSelectionListItem).getIsChecked()
            ScheduleUIModelType.SWITCH -> (newItem as ScheduleSwitchListItem).switchEnabled
            else -> null
        }
    }
}
