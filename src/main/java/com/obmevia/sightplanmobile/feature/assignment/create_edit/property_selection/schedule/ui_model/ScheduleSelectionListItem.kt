/*
 * Checkable row model typed SELECTION that also fills the TaskCreateEditSelectionListItem
 * contract. Its private checked flag and optional icon are read only through that contract's
 * methods.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model

import androidx.annotation.DrawableRes
import app.status.DisplayText

data class ScheduleSelectionListItem(
    override val id: String,
    override val mainText: DisplayText?,
    @DrawableRes private val iconDrawableRes: Int?,
    override val headerText: DisplayText?,
    private val isChecked: Boolean,
    val rightIconContentDescription: DisplayText? = null
) : ScheduleSelectionUIModel(ScheduleUIModelType.SELECTION), TaskCreateEditSelectionListItem {

    override fun getIsChecked(): Boolean = isChecked
    override fun iconRes() = iconDrawableRes
    /**
     * Selection rows never show a chevron.
     */
    override fun showChevron(): Boolean = false

}
