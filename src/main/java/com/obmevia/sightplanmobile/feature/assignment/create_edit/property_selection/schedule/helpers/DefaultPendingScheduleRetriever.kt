/*
 * Builds the initial PendingSchedule in one of three SchedulingMode shapes. Every shape starts Now
 * with no start time, is not urgent and has no start reminders. The shapes differ only in the due
 * date and the due reminders. Callers either pick the shape by mode or let the location's
 * advanced-scheduling setting pick it. The time-zone id becomes a DateTimeZone only for the shapes
 * whose due time comes from end of today.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPReminderType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.SchedulingMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.TaskScheduleReminderChoice
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedReminder

import javax.inject.Inject

class DefaultPendingScheduleRetriever @Inject constructor(
    private val advancedOpenScheduleGroupHelper: AdvancedOpenScheduleGroupHelper,
    private val scheduleGroupToDateConverter: SPOpenScheduleGroupToDateConverter,
    private val timeZoneConverter: TimeZoneConverter
) {
    /**
     * The due date is today, at the instant dateForEndOfToday returns for the zone, and there are
     * no reminders. Each call makes new mutable reminder lists, so edits to one schedule's lists
     * never reach another's.
     */
    private fun pendingScheduleForAdvancedDisabled(timeZoneId: String): PendingSchedule {
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        return PendingSchedule(
            mode = SchedulingMode.ADVANCED_DISABLED,
            start = SelectedDate(
                group = SPOpenScheduleGroup.Now,
                time = null
            ),
            due = SelectedDate(
                group = SPOpenScheduleGroup.Today,
                time = scheduleGroupToDateConverter.dateForEndOfToday(
                    timeZone
                ).millis
            ),
            isUrgent = false,
            startReminders = mutableListOf(),
            dueReminders = mutableListOf()
        )
    }

    /**
     * startReminders starts empty, while dueReminders holds one fifteen-minute DUE entry. The
     * default schedule holds a NONE DUE entry instead.
     */
    private fun pendingScheduleForAdvancedEnabled() =
        PendingSchedule(
            mode = SchedulingMode.ADVANCED_ENABLED,
            start = SelectedDate(
                group = SPOpenScheduleGroup.Now,
                time = null
            ),
            due = SelectedDate(
                group = SPOpenScheduleGroup.Unscheduled,
                time = null
            ),
            isUrgent = false,
            startReminders = mutableListOf(),
            dueReminders = mutableListOf(
                SelectedReminder(
                    reminderChoice = TaskScheduleReminderChoice.FIFTEEN_MINUTES_BEFORE,
                    type = SPReminderType.DUE
                )
            )
        )

    /**
     * Unlike the advanced-disabled shape, the due time's seconds are forced to 59 and its
     * milliseconds to 0. Whatever minute dateForEndOfToday lands on, the stored millis therefore
     * end at second 59, millisecond 0.
     */
    private fun pendingScheduleForDefault(
        timeZoneId: String
    ): PendingSchedule {
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        return PendingSchedule(
            mode = SchedulingMode.DEFAULT,
            start = SelectedDate(
                group = SPOpenScheduleGroup.Now,
                time = null
            ),
            due = SelectedDate(
                group = SPOpenScheduleGroup.Today,
                time = scheduleGroupToDateConverter.dateForEndOfToday(timeZone)
                    .secondOfMinute().withMaximumValue()
                    .millisOfSecond().withMinimumValue()
                    .millis
            ),
            isUrgent = false,
            startReminders = mutableListOf(),
            dueReminders = mutableListOf(
                SelectedReminder(
                    reminderChoice = TaskScheduleReminderChoice.NONE,
                    type = SPReminderType.DUE
                )
            )
        )
    }

    /**
     * timezoneOffset must be non-null, or the !! throws a NullPointerException. When the helper
     * reports advanced scheduling enabled for the location, the ADVANCED_DISABLED shape is
     * returned; otherwise the DEFAULT shape is returned. The ADVANCED_ENABLED shape can be reached
     * only through getDefaultPendingScheduleForMode.
     */
    fun getDefaultPendingScheduleForLocation(
        location: SPLocation
    ): PendingSchedule {
        return if (
            advancedOpenScheduleGroupHelper.advancedSchedulingEnabledForLocation(
                location
            )
        ) {
            pendingScheduleForAdvancedDisabled(location.timezoneOffset!!)
        } else {
            pendingScheduleForDefault(location.timezoneOffset!!)
        }
    }

    /**
     * The when is an expression covering every SchedulingMode, so a new enum value will not
     * compile until it gets a branch. timeZoneId is ignored for ADVANCED_ENABLED, whose due date
     * is Unscheduled.
     */
    fun getDefaultPendingScheduleForMode(
        mode: SchedulingMode,
        timeZoneId: String
    ): PendingSchedule =
        when (mode) {
            SchedulingMode.DEFAULT -> pendingScheduleForDefault(timeZoneId)
            SchedulingMode.ADVANCED_ENABLED -> pendingScheduleForAdvancedEnabled()
            SchedulingMode.ADVANCED_DISABLED -> pendingScheduleForAdvancedDisabled(timeZoneId)
        }
}
