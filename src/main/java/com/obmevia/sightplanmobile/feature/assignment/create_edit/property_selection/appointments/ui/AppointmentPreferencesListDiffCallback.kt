/*
 * Tells the adapter's AsyncListDiffer that two models are the same row when their ids match. A row
 * counts as changed when its type differs or its concrete item class reports inequality. For a
 * changed selection row it supplies the new checked flag as a payload, while a changed
 * sub-navigation row gets no payload and is fully rebound.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

import androidx.recyclerview.widget.DiffUtil

class AppointmentPreferencesListDiffCallback : DiffUtil.ItemCallback<AppointmentPreferenceUIModel>() {

    override fun areItemsTheSame(
        oldItem: AppointmentPreferenceUIModel,
        newItem: AppointmentPreferenceUIModel
    ): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: AppointmentPreferenceUIModel,
        newItem: AppointmentPreferenceUIModel
    ): Boolean {
        // A type change counts as a content change, and this check keeps the casts below from
        // mixing the two item classes.
        if (oldItem.type != newItem.type) return false
        return when (oldItem.type) {
            AppointmentPreferenceUIModelType.SUB_NAV -> (oldItem as AppointmentPreferenceSubNavListItem == (newItem as AppointmentPreferenceSubNavListItem))
            AppointmentPreferenceUIModelType.SELECTION -> (oldItem as AppointmentPreferenceSelectionListItem == (newItem as AppointmentPreferenceSelectionListItem))
        }
    }

    override fun getChangePayload(
        oldItem: AppointmentPreferenceUIModel,
        newItem: AppointmentPreferenceUIModel
    ): Any? {
        if (newItem.type == AppointmentPreferenceUIModelType.SELECTION) {
            return (newItem as AppointmentPreferenceSelectionListItem).getIsChecked()
        }

        return null
    }

}
