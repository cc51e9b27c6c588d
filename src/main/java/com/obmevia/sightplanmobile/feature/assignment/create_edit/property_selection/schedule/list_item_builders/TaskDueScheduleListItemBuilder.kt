/*
 * Builds the rows of a due-time picker for one task schedule, resolved against a stored location.
 * buildListItems fetches the location and passes it to buildListItemsForAdvancedEnabled. That
 * method derives a time zone from the location's offset, reads the schedule's start time, and asks
 * the due-date validator which preset groups still apply. Each preset row comes from a small
 * per-group helper: the row is marked selected when its group equals the schedule's current due
 * group, and its label comes from the display-value helper with the DUE group type. The list then
 * ends with a custom row, a divider and, in ADVANCED_ENABLED mode only, a row showing the chosen
 * due time.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders

import app.display.ScheduleGroupResources

import com.obmevia.sightplanlib.db.SyncModelRepository
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroupType
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.SchedulingMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DueDateValidator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleDisplayValueHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleDividerListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionUIModel

import javax.inject.Inject

/**
 * Every field is a val set by injection, so the builder keeps no mutable state between calls. All
 * per-call input comes through the schedule and location id given to buildListItems. The resources
 * object is only forwarded to the base builder.
 */
class TaskDueScheduleListItemBuilder @Inject constructor(
    scheduleGroupHelper: ScheduleGroupResources,
    private val dueDateValidator: DueDateValidator,
    private val syncModelRepository : SyncModelRepository,
    private val displayValueHelper: ScheduleDisplayValueHelper,
    private val timeZoneConverter: TimeZoneConverter,
    private val selectedDateTimeFetcher: SelectedDateTimeFetcher,
) : ScheduleListItemBuilder(scheduleGroupHelper) {

    /**
     * Passed to every display-value call and to the selected-time row, so changing it changes the
     * group type for every label this builder produces.
     */
    private val scheduleGroupType = SPOpenScheduleGroupType.DUE

    /**
     * The same group comparison is used twice: once to mark the row selected and once so the label
     * helper can format the selected row differently. The other time-of-day and calendar helpers
     * down to listItemForThisYear have the same shape and differ only in the group they use.
     */
    private fun listItemForThisMorning(pendingSchedule: PendingSchedule, timeZone: String): ScheduleSelectionListItem {
        return buildNonCustomScheduleListItem(
            scheduleGroup = SPOpenScheduleGroup.ThisMorning,
            isSelected = SPOpenScheduleGroup.ThisMorning == pendingSchedule.due.group,
            displayValue = displayValueHelper.getDisplayValueForNonBusinessScheduleSelectionListItem(
                scheduleGroup = SPOpenScheduleGroup.ThisMorning,
                scheduleGroupType = scheduleGroupType,
                timeZone = timeZone,
                isSelected = SPOpenScheduleGroup.ThisMorning == pendingSchedule.due.group,
            )
        )
    }

    private fun listItemForThisAfternoon(pendingSchedule: PendingSchedule, timeZone: String): ScheduleSelectionListItem {
        return buildNonCustomScheduleListItem(
            scheduleGroup = SPOpenScheduleGroup.ThisAfternoon,
            isSelected = SPOpenScheduleGroup.ThisAfternoon == pendingSchedule.due.group,
            displayValue = displayValueHelper.getDisplayValueForNonBusinessScheduleSelectionListItem(
                scheduleGroup = SPOpenScheduleGroup.ThisAfternoon,
                scheduleGroupType = scheduleGroupType,
                timeZone = timeZone,
                isSelected = SPOpenScheduleGroup.ThisAfternoon == pendingSchedule.due.group,
            )
        )
    }

    private fun listItemForThisEvening(pendingSchedule: PendingSchedule, timeZone: String): ScheduleSelectionListItem {
        return buildNonCustomScheduleListItem(
            scheduleGroup = SPOpenScheduleGroup.ThisEvening,
            isSelected = SPOpenScheduleGroup.ThisEvening == pendingSchedule.due.group,
            displayValue = displayValueHelper.getDisplayValueForNonBusinessScheduleSelectionListItem(
                scheduleGroup = SPOpenScheduleGroup.ThisEvening,
                scheduleGroupType = scheduleGroupType,
                timeZone = timeZone,
                isSelected = SPOpenScheduleGroup.ThisEvening == pendingSchedule.due.group,
            )
        )
    }

    /**
     * Unlike the time-of-day helpers, this label comes from the business display helper. That
     * helper receives the whole pending schedule and the location, not just the group, and takes
     * the time zone as timeZoneID.
     */
    private fun listItemForBusinessOpen(pendingSchedule: PendingSchedule, timeZone: String, location: SPLocation): ScheduleSelectionListItem {
        return buildNonCustomScheduleListItem(
            scheduleGroup = SPOpenScheduleGroup.BusinessOpen,
            isSelected = SPOpenScheduleGroup.BusinessOpen == pendingSchedule.due.group,
            displayValue = displayValueHelper.getDisplayValueForBusinessScheduleSelectionListItem(
                pendingSchedule = pendingSchedule,
                targetGroupType = scheduleGroupType,
                targetBusinessGroup = SPOpenScheduleGroup.BusinessOpen,
                timeZoneID = timeZone,
                location = location,
                isSelected = SPOpenScheduleGroup.BusinessOpen == pendingSchedule.due.group,
            )
        )
    }

    /**
     * Built only together with the open row, once the validator accepts the location's parsed
     * office hours, so the two business rows appear as a pair or not at all.
     */
    private fun listItemForBusinessClose(pendingSchedule: PendingSchedule, timeZone: String, location: SPLocation): ScheduleSelectionListItem {
        return buildNonCustomScheduleListItem(
            scheduleGroup = SPOpenScheduleGroup.BusinessClose,
            isSelected = SPOpenScheduleGroup.BusinessClose == pendingSchedule.due.group,
            displayValue = displayValueHelper.getDisplayValueForBusinessScheduleSelectionListItem(
                pendingSchedule = pendingSchedule,
                targetGroupType = scheduleGroupType,
                targetBusinessGroup = SPOpenScheduleGroup.BusinessClose,
                timeZoneID = timeZone,
                location = location,
                isSelected = SPOpenScheduleGroup.BusinessClose == pendingSchedule.due.group,
            )
        )
    }

    /**
     * Called only from the ADVANCED_DISABLED branch, where it becomes the first row of the list;
     * the other modes never offer Today.
     */
    private fun listItemForToday(pendingSchedule: PendingSchedule, timeZone: String): ScheduleSelectionListItem {
        return buildNonCustomScheduleListItem(
            scheduleGroup = SPOpenScheduleGroup.Today,
            isSelected = SPOpenScheduleGroup.Today == pendingSchedule.due.group,
            displayValue = displayValueHelper.getDisplayValueForNonBusinessScheduleSelectionListItem(
                scheduleGroup = SPOpenScheduleGroup.Today,
                scheduleGroupType = scheduleGroupType,
                timeZone = timeZone,
                isSelected = SPOpenScheduleGroup.Today == pendingSchedule.due.group,
            )
        )
    }

    /**
     * Added when tomorrowIsValid accepts the start time, directly after any of the three
     * time-of-day rows.
     */
    private fun listItemForTomorrow(pendingSchedule: PendingSchedule, timeZone: String): ScheduleSelectionListItem {
        return buildNonCustomScheduleListItem(
            scheduleGroup = SPOpenScheduleGroup.Tomorrow,
            isSelected = SPOpenScheduleGroup.Tomorrow == pendingSchedule.due.group,
            displayValue = displayValueHelper.getDisplayValueForNonBusinessScheduleSelectionListItem(
                scheduleGroup = SPOpenScheduleGroup.Tomorrow,
                scheduleGroupType = scheduleGroupType,
                timeZone = timeZone,
                isSelected = SPOpenScheduleGroup.Tomorrow == pendingSchedule.due.group,
            )
        )
    }

    private fun listItemForThisWeek(pendingSchedule: PendingSchedule, timeZone: String): ScheduleSelectionListItem {
        return buildNonCustomScheduleListItem(
            scheduleGroup = SPOpenScheduleGroup.ThisWeek,
            isSelected = SPOpenScheduleGroup.ThisWeek == pendingSchedule.due.group,
            displayValue = displayValueHelper.getDisplayValueForNonBusinessScheduleSelectionListItem(
                scheduleGroup = SPOpenScheduleGroup.ThisWeek,
                scheduleGroupType = scheduleGroupType,
                timeZone = timeZone,
                isSelected = SPOpenScheduleGroup.ThisWeek == pendingSchedule.due.group,
            )
        )
    }

    private fun listItemForNextWeek(pendingSchedule: PendingSchedule, timeZone: String): ScheduleSelectionListItem {
        return buildNonCustomScheduleListItem(
            scheduleGroup = SPOpenScheduleGroup.NextWeek,
            isSelected = SPOpenScheduleGroup.NextWeek == pendingSchedule.due.group,
            displayValue = displayValueHelper.getDisplayValueForNonBusinessScheduleSelectionListItem(
                scheduleGroup = SPOpenScheduleGroup.NextWeek,
                scheduleGroupType = scheduleGroupType,
                timeZone = timeZone,
                isSelected = SPOpenScheduleGroup.NextWeek == pendingSchedule.due.group,
            )
        )
    }

    private fun listItemForThisMonth(pendingSchedule: PendingSchedule, timeZone: String): ScheduleSelectionListItem {
        return buildNonCustomScheduleListItem(
            scheduleGroup = SPOpenScheduleGroup.ThisMonth,
            isSelected = SPOpenScheduleGroup.ThisMonth == pendingSchedule.due.group,
            displayValue = displayValueHelper.getDisplayValueForNonBusinessScheduleSelectionListItem(
                scheduleGroup = SPOpenScheduleGroup.ThisMonth,
                scheduleGroupType = scheduleGroupType,
                timeZone = timeZone,
                isSelected = SPOpenScheduleGroup.ThisMonth == pendingSchedule.due.group,
            )
        )
    }

    private fun listItemForThisQuarter(pendingSchedule: PendingSchedule, timeZone: String): ScheduleSelectionListItem {
        return buildNonCustomScheduleListItem(
            scheduleGroup = SPOpenScheduleGroup.ThisQuarter,
            isSelected = SPOpenScheduleGroup.ThisQuarter == pendingSchedule.due.group,
            displayValue = displayValueHelper.getDisplayValueForNonBusinessScheduleSelectionListItem(
                scheduleGroup = SPOpenScheduleGroup.ThisQuarter,
                scheduleGroupType = scheduleGroupType,
                timeZone = timeZone,
                isSelected = SPOpenScheduleGroup.ThisQuarter == pendingSchedule.due.group,
            )
        )
    }

    private fun listItemForThisYear(pendingSchedule: PendingSchedule, timeZone: String): ScheduleSelectionListItem {
        return buildNonCustomScheduleListItem(
            scheduleGroup = SPOpenScheduleGroup.ThisYear,
            isSelected = SPOpenScheduleGroup.ThisYear == pendingSchedule.due.group,
            displayValue = displayValueHelper.getDisplayValueForNonBusinessScheduleSelectionListItem(
                scheduleGroup = SPOpenScheduleGroup.ThisYear,
                scheduleGroupType = scheduleGroupType,
                timeZone = timeZone,
                isSelected = SPOpenScheduleGroup.ThisYear == pendingSchedule.due.group,
            )
        )
    }

    /**
     * Despite its name, this builds the list for every scheduling mode, because buildListItems
     * calls it whatever the mode is. Row order is fixed: optional Today, the business pair, the
     * presets in the order checked below, the custom row, the divider, then the optional
     * selected-time row. Example: ADVANCED_DISABLED with valid office hours where only morning and
     * afternoon pass gives seven rows: Today, BusinessOpen, BusinessClose, ThisMorning,
     * ThisAfternoon, Custom and the divider. There is no selected-time row because the mode is not
     * ADVANCED_ENABLED.
     */
    private fun buildListItemsForAdvancedEnabled(
        pendingSchedule: PendingSchedule,
        location: SPLocation
    ): MutableList<ScheduleSelectionUIModel> {
        val timezoneOffset = location.timezoneOffset
        // A location without an offset cannot be placed in a time zone, so the build fails with
        // IllegalStateException instead of returning rows. The message carries the location's
        // docId.
        if (timezoneOffset == null) {
            throw IllegalStateException("Location ${location.docId()} does not have timeZoneOffset!")
        }

        // The raw offset string is still what the validator and label calls receive; the converted
        // zone is used only when reading the schedule's dates.
        val dateTimeZone = timeZoneConverter.getDateTimeZoneForId(timezoneOffset)
        // Preset validity is judged from the schedule's start, not its due time. Because of the
        // !!, a null result from the fetcher makes the whole build throw NullPointerException.
        val selectedDateTime = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start, dateTimeZone)!!
        val listItems = mutableListOf<ScheduleSelectionUIModel>()

        val customSelectionListItemGroup = SPOpenScheduleGroup.Custom
        // Computed once because the same flag goes both to the custom row and to its label helper.
        val customSelectionListItemIsSelected: Boolean = customSelectionListItemGroup == pendingSchedule.due.group

        // Read only to hide the selected-time row while the due group is Unscheduled.
        val unscheduledSelectionListItemIsSelected: Boolean = SPOpenScheduleGroup.Unscheduled == pendingSchedule.due.group

        // True only for ADVANCED_ENABLED, so DEFAULT and ADVANCED_DISABLED never get the
        // selected-time row.
        val shouldDisplayScheduledInfo: Boolean = pendingSchedule.mode == SchedulingMode.ADVANCED_ENABLED

        // Only ADVANCED_DISABLED adds a row here. The empty branches leave the list empty, so in
        // the other two modes the business rows, if valid, come first.
        when (pendingSchedule.mode) {
            SchedulingMode.ADVANCED_DISABLED -> {
                listItems.add(listItemForToday(pendingSchedule, timezoneOffset))
            }
            SchedulingMode.ADVANCED_ENABLED -> {
            }
            SchedulingMode.DEFAULT -> {
            }
        }

        // A single check of the location's parsed office hours decides both business rows, so they
        // are added or skipped together.
        if (dueDateValidator.businessOpenAndCloseAreValid(location.parsedOfficeHours)) {
            listItems.add(listItemForBusinessOpen(pendingSchedule, timezoneOffset, location))
            listItems.add(listItemForBusinessClose(pendingSchedule, timezoneOffset, location))
        }

        // Each preset below is checked on its own against the start time and the offset string.
        // Any subset may appear, but always in this order.
        if (dueDateValidator.thisMorningIsValid(selectedDateTime, timezoneOffset)) {
            listItems.add(listItemForThisMorning(pendingSchedule, timezoneOffset))
        }

        if (dueDateValidator.thisAfternoonIsValid(selectedDateTime, timezoneOffset)) {
            listItems.add(listItemForThisAfternoon(pendingSchedule, timezoneOffset))
        }

        if (dueDateValidator.thisEveningIsValid(selectedDateTime, timezoneOffset)) {
            listItems.add(listItemForThisEvening(pendingSchedule, timezoneOffset))
        }

        if (dueDateValidator.tomorrowIsValid(selectedDateTime, timezoneOffset)) {
            listItems.add(listItemForTomorrow(pendingSchedule, timezoneOffset))
        }

        if (dueDateValidator.thisWeekIsValid(selectedDateTime, timezoneOffset)) {
            listItems.add(listItemForThisWeek(pendingSchedule, timezoneOffset))
        }

        if (dueDateValidator.nextWeekIsValid(selectedDateTime, timezoneOffset)) {
            listItems.add(listItemForNextWeek(pendingSchedule, timezoneOffset))
        }

        if (dueDateValidator.thisMonthIsValid(selectedDateTime, timezoneOffset)) {
            listItems.add(listItemForThisMonth(pendingSchedule, timezoneOffset))
        }

        if (dueDateValidator.thisQuarterIsValid(selectedDateTime, timezoneOffset)) {
            listItems.add(listItemForThisQuarter(pendingSchedule, timezoneOffset))
        }

        if (dueDateValidator.thisYearIsValid(selectedDateTime, timezoneOffset)) {
            listItems.add(listItemForThisYear(pendingSchedule, timezoneOffset))
        }

        // The custom row is added whatever the validators say, and the scheduling mode goes to
        // both its label and the row itself. Its label uses the due time, and unlike the start
        // lookup above, this result has no !!, so a null value is passed straight to the label
        // helper.
        listItems.add(
            buildCustomScheduleListItem(
                customSelectionListItemIsSelected,
                displayValueHelper.getDisplayValueForCustomScheduleSelectionListItem(
                    dateTime = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.due, dateTimeZone),
                    customGroupIsSelected = customSelectionListItemIsSelected,
                    schedulingMode = pendingSchedule.mode
                ),
                pendingSchedule.mode
            )
        )

        // Always added, so in DEFAULT and ADVANCED_DISABLED mode the divider is the last row.
        listItems.add(ScheduleDividerListItem())

        // Example: ADVANCED_ENABLED with due group ThisWeek adds this row; the same mode with due
        // group Unscheduled does not.
        if (shouldDisplayScheduledInfo && !unscheduledSelectionListItemIsSelected) {
            // The label comes from the sub-navigation formatter with
            // valueIsForSelectedTimeListItem set. It uses the current due group, the due time read
            // in the location's zone, and the raw offset as timeZoneID.
            listItems.add(
                buildSelectedTimeListItem(
                    R.string.task_due_schedule_list_item_builder,
                    displayValueHelper.getDisplayValueForScheduleSubNavItem(
                        group = pendingSchedule.due.group,
                        dateTime = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.due, dateTimeZone),
                        valueIsForSelectedTimeListItem = true,
                        groupType = scheduleGroupType,
                        timeZoneID = timezoneOffset
                    )
                )
            )
        }

        return listItems
    }

    /**
     * Entry point used by whoever holds this as a ScheduleListItemBuilder; the mutable list built
     * below is returned typed as a read-only List.
     */
    override fun buildListItems(pendingSchedule: PendingSchedule, locationId: String, pendingTaskId: String?, isForProject: Boolean): List<ScheduleSelectionUIModel> {
        // A missing model, or one that is not an SPLocation, yields an empty list rather than an
        // error. A location with no timezone offset still throws further on.
        val location = syncModelRepository.findModelById(locationId) as? SPLocation ?: return emptyList()

        return buildListItemsForAdvancedEnabled(pendingSchedule, location)
    }
}
