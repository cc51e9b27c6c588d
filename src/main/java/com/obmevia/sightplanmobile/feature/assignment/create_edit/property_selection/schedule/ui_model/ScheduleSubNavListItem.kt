/*
 * Row model typed SUB_NAV that fills the TaskCreateEditSubNavListItem contract. The title and hint
 * are string resource ids, and subNavType tags which schedule field it stands for.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model

import androidx.annotation.StringRes
import app.status.DisplayText

data class ScheduleSubNavListItem(
    override val id: String,
    @StringRes override val mainText: Int,
    @StringRes override val displayValueHint: Int?,
    override val displayValue: DisplayText?,
    val subNavType: ScheduleSubNavType
) : ScheduleSelectionUIModel(ScheduleUIModelType.SUB_NAV), TaskCreateEditSubNavListItem {

    /**
     * Every schedule sub-nav row reports itself enabled.
     */
    override fun isEnabled() = true

}
