/*
 * A selectable row in the appointment preference list, tagged with the SELECTION model type. It
 * shows the given icon and checked state. It never shows a header or a chevron.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

import androidx.annotation.DrawableRes
import app.status.DisplayText
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.TaskCreateEditSelectionListItem

data class AppointmentPreferenceSelectionListItem(
    override val id: String,
    override val mainText: DisplayText,
    @DrawableRes private val iconRes: Int,
    private val isSelected: Boolean
) : AppointmentPreferenceUIModel(type = AppointmentPreferenceUIModelType.SELECTION), TaskCreateEditSelectionListItem {

    /**
     * A getter returning null means this row never carries header text.
     */
    override val headerText: DisplayText?
        get() = null

    override fun iconRes(): Int? {
        return iconRes
    }

    override fun getIsChecked(): Boolean {
        return isSelected
    }

    override fun showChevron(): Boolean {
        return false
    }
}
