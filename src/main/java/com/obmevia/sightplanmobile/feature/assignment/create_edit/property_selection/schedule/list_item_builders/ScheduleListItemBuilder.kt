/*
 * Abstract base for the builders that assemble the rows of a schedule-selection screen. Subclasses
 * implement buildListItems and combine the helpers here into one list. The helpers produce the
 * main group rows (preset and custom, with icons from the injected ScheduleGroupResources), the
 * sub-navigation rows for start date, due date and time, and the advanced and urgent switch rows.
 * The switch rows take their on/off state from the PendingSchedule. No helper keeps state beyond
 * the injected resources, so they can be called in any order.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders

import androidx.annotation.StringRes
import app.display.ScheduleGroupResources
import app.status.StringResource
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.SchedulingMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.CustomSelectionListDateUiText
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SelectionListDateUiText
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SubNavDateUiText
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionUIModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSubNavListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSubNavType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSwitchListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSwitchListItemType

/**
 * openScheduleGroupHelper is used only to look up each group's icon drawable.
 */
abstract class ScheduleListItemBuilder(
    private val openScheduleGroupHelper: ScheduleGroupResources
) {
    /**
     * Implementations return the complete, ordered row list for the screen. Nothing in this class
     * calls this method.
     */
    abstract fun buildListItems(pendingSchedule: PendingSchedule,
                                locationId: String,
                                pendingTaskId: String?,
                                isForProject: Boolean): List<ScheduleSelectionUIModel>

    /*****************
     * MAIN LISTINGS *
     *****************/

    /**
     * Builds our Selection List Items.
     */
    fun buildNonCustomScheduleListItem(
        scheduleGroup: SPOpenScheduleGroup,
        isSelected: Boolean,
        displayValue: SelectionListDateUiText?
    ) = ScheduleSelectionListItem(
        id = scheduleGroup.name,
        isChecked = isSelected,
        iconDrawableRes = openScheduleGroupHelper.getIconRes(scheduleGroup),
        mainText = displayValue,
        headerText = null,
        rightIconContentDescription = null
    )

    // There are a few minor differences for this item so we make a different builder for it.
    fun buildCustomScheduleListItem(
        isSelected: Boolean,
        displayValue: CustomSelectionListDateUiText,
        schedulingMode: SchedulingMode
    ): ScheduleSelectionListItem {
        // The custom row always uses SPOpenScheduleGroup.Custom, so its id and icon are fixed
        // whatever arguments are passed.
        val group = SPOpenScheduleGroup.Custom
        // The right-icon description is set only for a selected custom row outside
        // ADVANCED_ENABLED. For example, a selected row in advanced mode or an unselected row in
        // any mode gets null.
        val stringResource = if (isSelected && schedulingMode != SchedulingMode.ADVANCED_ENABLED) StringResource(R.string.schedule_list_item_builder_string_resource) else null
        return ScheduleSelectionListItem(
            id = group.name,
            isChecked = isSelected,
            iconDrawableRes = openScheduleGroupHelper.getIconRes(group),
            mainText = displayValue,
            headerText = null,
            rightIconContentDescription = stringResource
        )
    }

    /********************
     * SUB NAV LISTINGS *
     ********************/

    fun buildStartDateListItem(pendingSchedule: PendingSchedule, @StringRes mainText: Int, displayValue: SubNavDateUiText?) = ScheduleSubNavListItem(
        "start-date",
        mainText,
        R.string.schedule_list_item_builder,
        displayValue,
        ScheduleSubNavType.START_DATE
    )

    /**
     * The due-date row matches the start-date row apart from its id and ScheduleSubNavType. All
     * three sub-nav rows pass the same second string resource and rely on the type to tell them
     * apart.
     */
    fun buildDueDateListItem(pendingSchedule: PendingSchedule, @StringRes mainText: Int, displayValue: SubNavDateUiText?) = ScheduleSubNavListItem(
        "due-date",
        mainText,
        R.string.schedule_list_item_builder,
        displayValue,
        ScheduleSubNavType.DUE_DATE
    )

    /**
     * The time row takes no PendingSchedule; its label and value come entirely from the caller.
     */
    fun buildSelectedTimeListItem(@StringRes mainText: Int, displayValue: SubNavDateUiText?) = ScheduleSubNavListItem(
        "selected-time",
        mainText,
        R.string.schedule_list_item_builder,
        displayValue,
        ScheduleSubNavType.TIME
    )

    /*****************
     * ADVANCED ITEM *
     *****************/

    fun buildAdvancedSchedulingSwitchListItem(pendingSchedule: PendingSchedule): ScheduleSwitchListItem {
        // The switch shows as on only in ADVANCED_ENABLED; every other SchedulingMode shows it
        // off.
        val isSwitchChecked = pendingSchedule.mode == SchedulingMode.ADVANCED_ENABLED

        // This switch passes -1 as its icon, unlike the urgent switch, which passes a drawable.
        return ScheduleSwitchListItem(
            id = "advanced_switch",
            leftIconRes = -1,
            mainTextRes = R.string.schedule_list_item_builder_main_text_res,
            subTextRes = R.string.schedule_list_item_builder_sub_text_res,
            switchEnabled = isSwitchChecked,
            switchType = ScheduleSwitchListItemType.ADVANCED
        )
    }

    /*****************
     * URGENT ITEM *
     *****************/

    fun buildUrgentSwitchListItem(pendingSchedule: PendingSchedule) = ScheduleSwitchListItem(
        id = "urgent_switch",
        leftIconRes = R.drawable.ic_urgent_30,
        mainTextRes = R.string.schedule_list_item_builder_main_text_res_2,
        subTextRes = R.string.schedule_list_item_builder_sub_text_res_2,
        switchEnabled = pendingSchedule.isUrgent,
        switchType = ScheduleSwitchListItemType.URGENT
    )
}
