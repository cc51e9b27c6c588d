/*
 * Toggle row model typed SWITCH. Its icon, title and subtitle are resource ids, and switchType
 * tells which option the switchEnabled flag belongs to.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ScheduleSwitchListItem(
    override val id: String,
    @DrawableRes val leftIconRes: Int,
    @StringRes val mainTextRes: Int,
    @StringRes val subTextRes: Int,
    val switchEnabled: Boolean,
    val switchType: ScheduleSwitchListItemType
) : ScheduleSelectionUIModel(ScheduleUIModelType.SWITCH)
