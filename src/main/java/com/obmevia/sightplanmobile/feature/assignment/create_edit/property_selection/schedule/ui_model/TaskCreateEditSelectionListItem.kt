/*
 * Contract for a checkable row with optional header, main text and icon. Both
 * ScheduleSelectionListItem and TaskScheduleReminderListItem implement it.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model

import androidx.annotation.DrawableRes
import app.status.DisplayText

interface TaskCreateEditSelectionListItem {
    val headerText: DisplayText?
    val mainText: DisplayText?

    fun getIsChecked(): Boolean

    @DrawableRes
    fun iconRes(): Int?

    fun showChevron(): Boolean
}
