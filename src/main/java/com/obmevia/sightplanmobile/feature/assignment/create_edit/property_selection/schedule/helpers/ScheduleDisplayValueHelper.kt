package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import app.display.DateFormats
import app.display.ScheduleGroupResources

import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroupType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.SchedulingMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedReminder

import javax.inject.Inject

import org.joda.time.DateTime

//-------------------------------------------
// Utility class to transform schedule group+date values for display.
//-------------------------------------------
class ScheduleDisplayValueHelper @Inject constructor(
    private val scheduleGroupDisplayHelper: ScheduleGroupResources,
    private val dateConverter: SPOpenScheduleGroupToDateConverter,
    private val timeZoneConverter: TimeZoneConverter,
    private val advancedScheduleGroupHelper: AdvancedOpenScheduleGroupHelper,
    private val dateTimeFormatter: DateFormats,
    private val timeFrameHelper: DateRelativeTimeFrameHelper,
    private val reminderDisplayHelper: ReminderDisplayHelper)
{
    //-------------------------------------------
    // Get the UI text for a business-based schedule group item.
    //-------------------------------------------
    fun getDisplayValueForBusinessScheduleSelectionListItem(pendingSchedule : PendingSchedule,
                                                            targetGroupType: SPOpenScheduleGroupType,
                                                            targetBusinessGroup: SPOpenScheduleGroup,
                                                            timeZoneID: String,
                                                            location: SPLocation, isSelected: Boolean)
        : SelectionListDateUiText
    {
        // The label depends only on the business group; the schedule, group type, zone and
        // location affect only the date.
        val labelRes = scheduleGroupDisplayHelper.getLabelRes(targetBusinessGroup)

        // We want to dynamically compute the appropriate date for this schedule group.
        val targetTimeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneID)
        // The zone is resolved from timeZoneID first, so the presumed date is computed in that
        // zone rather than the device's.
        val computedDate = dateConverter.getPresumedDateForBusinessGroup(pendingSchedule, targetGroupType, targetBusinessGroup, targetTimeZone, location)

        // Build the displayed date string - use a basic date string.
        val basicDateString = dateTimeFormatter.formatDateTime(computedDate, "MMM d")

        // Business items always pass true as the first flag, unlike the Today and Tomorrow items
        // in the non-business list.
        return SelectionListDateUiText(true, labelRes, basicDateString, isSelected)
    }

    //-------------------------------------------
    // Get the UI text for the group/date display on the custom schedule group item.
    // Returns the date if the custom item is selected and advanced scheduling mode is not active.
    //-------------------------------------------
    fun getDisplayValueForCustomScheduleSelectionListItem(dateTime : DateTime?, customGroupIsSelected: Boolean, schedulingMode: SchedulingMode)
        : CustomSelectionListDateUiText
    {
        val result : CustomSelectionListDateUiText

        // If the custom item is showing as the selected group and advanced scheduling is not enabled,
        // we also return the date to display in the item.
        if (customGroupIsSelected && schedulingMode != SchedulingMode.ADVANCED_ENABLED)
        {
            // Open custom - use date.
            val labelRes = scheduleGroupDisplayHelper.getLabelRes(SPOpenScheduleGroup.Custom)

            // Build the displayed date string - use the long-form date string.
            val longDateString = dateTimeFormatter.formatDateTime(dateTime!!, "MMM d, yyyy")

            // Only the custom item includes the year; group items use the shorter "MMM d" pattern.
            result = CustomSelectionListDateUiText(true, labelRes, longDateString)
        }
        else
        {
            // Open custom - no date.
            val labelRes = scheduleGroupDisplayHelper.getLabelRes(SPOpenScheduleGroup.Custom)

            // Any other case, advanced mode included, returns the label with a false flag and no
            // date, and dateTime is never read.
            result = CustomSelectionListDateUiText(false, labelRes, null)
        }

        return result;
    }

    //-------------------------------------------
    // Get the UI text for a non-business-based schedule group item.
    //-------------------------------------------
    fun getDisplayValueForNonBusinessScheduleSelectionListItem(scheduleGroup : SPOpenScheduleGroup,
                                                               scheduleGroupType: SPOpenScheduleGroupType,
                                                               timeZone: String, isSelected: Boolean)
        : SelectionListDateUiText
    {
        // The label is looked up before the Custom check so the Custom item still gets its label.
        val labelRes = scheduleGroupDisplayHelper.getLabelRes(scheduleGroup)

        // The custom group has no computed date.
        if (scheduleGroup == SPOpenScheduleGroup.Custom)
        {
            // Custom skips the zone lookup and date converter entirely; its flag is true but its
            // date is null.
            return SelectionListDateUiText(true, labelRes, null, isSelected)
        }

        // We want to dynamically compute the appropriate date for this schedule group.
        val targetTimeZone = timeZoneConverter.getDateTimeZoneForId(timeZone)

        // Today + Tomorrow groups are flagged differently from the other groups.
        val isTodayOrTomorrowGroup = advancedScheduleGroupHelper.groupIsTodayOrTomorrow(scheduleGroup)

        // Unlike the business variant, this presumed date depends only on group, group type and
        // zone.
        val computedDate = dateConverter.getPresumedDateForNonBusinessGroup(scheduleGroup, scheduleGroupType, targetTimeZone)
        // Build the date string from a shortened date format.
        val basicDateString = dateTimeFormatter.formatDateTime(computedDate, "MMM d")

        // The flag is false for Today and Tomorrow and true for every other group that reaches
        // this line.
        return SelectionListDateUiText(!isTodayOrTomorrowGroup, labelRes, basicDateString, isSelected)
    }


    //-------------------------------------------
    // create a ui model for a selected reminder item.
    //-------------------------------------------
    fun getDisplayValueForReminderSubNavItem(reminder: SelectedReminder) : SubNavReminderUiText
    {
        return SubNavReminderUiText(reminderDisplayHelper.displayStringForSelectedReminder(reminder))
    }


    //-------------------------------------------
    // create a subnav compatible ui model for the provided schedule details.
    // Returns null when there is no date or the group is unscheduled.
    //-------------------------------------------
    fun getDisplayValueForScheduleSubNavItem(group: SPOpenScheduleGroup,
                                             dateTime: DateTime?,
                                             valueIsForSelectedTimeListItem: Boolean,
                                             groupType: SPOpenScheduleGroupType,
                                             timeZoneID: String?) : SubNavDateUiText?
    {
        // Callers must handle null: no subnav text is produced without a date, or for Unscheduled
        // whatever the other arguments.
        if (dateTime == null || group == SPOpenScheduleGroup.Unscheduled)
        {
            return null
        }

        // Determine formatted date strings
        // Includes Year
        val longDateString = dateTimeFormatter.formatDateTimeWithYear(dateTime, timeZoneID!!)
        // Shortened date, no time or year
        val shortDateString = dateTimeFormatter.formatDateTimeShort(dateTime, timeZoneID!!)
        // Shortened time, no date or year
        val shortTimeString = dateTimeFormatter.formatTime(dateTime, timeZoneID!!)

        // Determine boolean properties used for formatting purposes.
        val groupIsToday = advancedScheduleGroupHelper.groupIsToday(group)
        val groupIsTodayOrTomorrow = advancedScheduleGroupHelper.groupIsTodayOrTomorrow(group)
        // PastDue is a special case for elements on the start list
        val isNonFuturePastDueStart = (groupType == SPOpenScheduleGroupType.START && group == SPOpenScheduleGroup.PastDue)
        // Is this datetime in a year after the current one?
        val dateTimeIsFutureYear = dateTime.isAfter(timeFrameHelper.jodaEndOfThisYear(DateTime.now()))

        // Only the selected item of a today group drops its label and shows a bare time or long
        // date.
        val selectedItemIsToday = valueIsForSelectedTimeListItem && groupIsToday

        // The label is skipped when this is the selected item of a "today" group.
        val labelRes : Int? = if (selectedItemIsToday) null else scheduleGroupDisplayHelper.getLabelRes(group)

        // Format string for the displayed date.
        val dateString : String =
            if (group == SPOpenScheduleGroup.Now) "%s"
            else if (dateTimeIsFutureYear && group == SPOpenScheduleGroup.Custom) "%s / $longDateString"
            else if (selectedItemIsToday && isNonFuturePastDueStart) longDateString
            else if (selectedItemIsToday) shortTimeString
            else if (groupIsTodayOrTomorrow) "%s, $shortTimeString"
            else "%s / $shortDateString"

        // In dateString the first matching branch wins. Now always yields only the placeholder. A
        // Custom date after this year's end shows the long date even when selected. Other today or
        // tomorrow groups give "%s, <time>". The year end comes from DateTime.now() in the default
        // zone.
        return SubNavDateUiText(labelRes, dateString)
    }
}
