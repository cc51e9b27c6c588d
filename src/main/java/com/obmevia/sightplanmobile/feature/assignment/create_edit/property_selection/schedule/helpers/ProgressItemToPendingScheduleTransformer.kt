/*
 * Turns a stored progress item into a PendingSchedule for the schedule editor. The item is either
 * looked up by id through the repository or passed in directly. Its location and the task decide
 * the scheduling mode, and that mode picks how the start and due dates map to schedule groups
 * through the date converter. Raw reminders are deserialized and split into start and due lists. A
 * missing due date, a missing location or a failed lookup throws IllegalStateException.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import app.media2.AppDate
import com.obmevia.sightplanlib.db.SyncModelRepository
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPReminder
import com.obmevia.sightplanlib.model.task.SPReminderType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.SchedulingMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedReminder
import javax.inject.Inject

class ProgressItemToPendingScheduleTransformer @Inject constructor(
    private val syncModelRepository: SyncModelRepository,
    private val advancedOpenScheduleGroupHelper: AdvancedOpenScheduleGroupHelper,
    private val dateToScheduleGroupConverter: SPDateToScheduleGroupConverter,
    private val reminderTransformer: SPReminderTransformer
){

    /**
     * Maps the due date to a schedule group in the location's time zone, and PastDue is shown as
     * Custom. A null timezoneOffset or a null date throws a NullPointerException.
     */
    private fun getDueScheduleTuple(
        location: SPLocation,
        schedulingMode: SchedulingMode,
        date: AppDate?
    ) : SelectedDate {
        val timeZoneId = location.timezoneOffset!!
        val scheduleGroup = getScheduleGroupForModeDue(
            schedulingMode,
            date,
            timeZoneId
        )
        return when(scheduleGroup) {
            // Past due dates are shown as a custom group at the given date.
            SPOpenScheduleGroup.PastDue -> SelectedDate(
                SPOpenScheduleGroup.Custom,
                date!!.time
            )
            else -> SelectedDate(
                scheduleGroup,
                date!!.time
            )
        }
    }

    /**
     * DEFAULT mode uses default-date grouping, and both ADVANCED modes use advanced-date grouping.
     */
    private fun getScheduleGroupForModeDue(
        mode: SchedulingMode,
        date: AppDate?,
        timeZoneId: String
    ) : SPOpenScheduleGroup {
        return when (mode) {
            SchedulingMode.DEFAULT -> {
                dateToScheduleGroupConverter.groupForDefaultDate(
                    date,
                    timeZoneId
                )
            }
            else -> dateToScheduleGroupConverter.groupForAdvancedDate(
                date,
                timeZoneId
            )
        }
    }

    /**
     * Only ADVANCED_ENABLED groups the start date. Any other mode gives Unscheduled, which
     * getStartScheduleTuple turns into Custom at the item's creation time.
     */
    private fun getScheduleGroupForModeStart(
        mode: SchedulingMode,
        date: AppDate?,
        timeZoneId: String
    ) : SPOpenScheduleGroup {
        return when (mode) {
            SchedulingMode.ADVANCED_ENABLED -> {
                dateToScheduleGroupConverter.groupForAdvancedDate(
                    date,
                    timeZoneId
                )
            }
            else -> { SPOpenScheduleGroup.Unscheduled }
        }
    }

    /**
     * Returns DEFAULT when the location lacks advanced scheduling. Otherwise the task's own
     * setting picks ADVANCED_ENABLED or ADVANCED_DISABLED. A missing location throws.
     */
    private fun getSchedulingMode(progressItem: SPProgressItem): SchedulingMode {
        val location = progressItem.locationRoot
            ?: throw IllegalStateException("ProgressItem: ${progressItem.docId()} does not have location!")

        if (!advancedOpenScheduleGroupHelper.advancedSchedulingEnabledForLocation(location)) {
            return SchedulingMode.DEFAULT
        }

        return if (advancedOpenScheduleGroupHelper.advancedSchedulingEnabledForTask(progressItem)) {
            SchedulingMode.ADVANCED_ENABLED
        } else {
            SchedulingMode.ADVANCED_DISABLED
        }
    }

    /**
     * A null start date is accepted only when the group comes out Unscheduled, which then needs a
     * non-null createdAt. Every other group dereferences date and throws if it is null.
     */
    private fun getStartScheduleTuple(
        location: SPLocation,
        schedulingMode: SchedulingMode,
        date: AppDate?,
        progressItem: SPProgressItem
    ): SelectedDate {
        val aDate = date
        val timeZoneId = location.timezoneOffset!!
        val scheduleGroup = getScheduleGroupForModeStart(
            schedulingMode,
            aDate,
            timeZoneId
        )
        return when(scheduleGroup) {
            // An unscheduled start is shown as a custom group at the item's creation time.
            SPOpenScheduleGroup.Unscheduled -> SelectedDate(
                SPOpenScheduleGroup.Custom,
                progressItem.createdAt!!.time
            )
            // As with due dates, a past start is shown as Custom at its own date.
            SPOpenScheduleGroup.PastDue -> SelectedDate(
                SPOpenScheduleGroup.Custom,
                aDate!!.time
            )
            else -> SelectedDate(
                scheduleGroup,
                aDate!!.time
            )
        }
    }

    /**
     * Each reminder keeps its id, or "not_set" when the id is null. Its tag and type are
     * deserialized through the reminder transformer.
     */
    private fun remindersToSelectedReminder(
        reminders: List<SPReminder>
    ) : List<SelectedReminder> {
        return reminders.map { reminder ->
            SelectedReminder(
                reminderTransformer.deserializeReminderChoice(reminder.tag),
                reminderTransformer.deserializeReminderType(reminder.type),
                reminder.id ?: "not_set"
            )
        }
    }

    /**
     * Builds the full schedule: start and due tuples from the mode and location, reminders split
     * by type, and urgency from isEmergency, which defaults to false when null.
     */
    fun getPendingScheduleForProgressItem(progressItem: SPProgressItem) : PendingSchedule {

        // get start and due
        val startDate = progressItem.startDate

        // The due date is required, but startDate may be null and is passed on as is.
        val dueDate = progressItem.dueDate
            ?: throw IllegalStateException("ProgressItem: ${progressItem.docId()} does not have due date!")

        val schedulingMode = getSchedulingMode(progressItem)

        // Read again after getSchedulingMode, which would already have thrown if the location were
        // missing.
        val location = progressItem.locationRoot
            ?: throw IllegalStateException("ProgressItem: ${progressItem.docId()} does not have location!")

        val startScheduleTuple: SelectedDate = getStartScheduleTuple(
            location,
            schedulingMode,
            startDate,
            progressItem
        )

        val dueScheduleTuple = getDueScheduleTuple(
            location,
            schedulingMode,
            dueDate
        )

        // Get start and due reminders
        val rawReminders = progressItem.rawReminders
        val spReminders = reminderTransformer.rawMapToSPReminders(rawReminders)
        val selectedReminders = remindersToSelectedReminder(spReminders)

        // split into start and due reminders
        val startReminders = mutableListOf<SelectedReminder>()
        val dueReminders = mutableListOf<SelectedReminder>()
        // UNKNOWN reminders are collected apart and appended after the due reminders. For example,
        // types [UNKNOWN, DUE, START] give start [START] and due [DUE, UNKNOWN].
        val unknownReminders = mutableListOf<SelectedReminder>()

        selectedReminders.forEach { selectedReminder ->
            when(selectedReminder.type) {
                SPReminderType.START -> startReminders.add(selectedReminder)
                SPReminderType.DUE -> dueReminders.add(selectedReminder)
                SPReminderType.UNKNOWN -> unknownReminders.add(selectedReminder)
            }
        }
        // Add unknown reminders to due reminders
        dueReminders.addAll(unknownReminders)

        // Return PendingSchedule
        val shouldBeUrgent = progressItem.isEmergency ?: false
        // Argument order follows the PendingSchedule constructor: mode, start, due, urgency, start
        // reminders, due reminders.
        return PendingSchedule(
            schedulingMode,
            startScheduleTuple,
            dueScheduleTuple,
            shouldBeUrgent,
            startReminders,
            dueReminders
        )
    }

    /**
     * Loads the model by id and requires it to be an SPProgressItem. A missing model, or one of
     * another type, throws IllegalStateException.
     */
    fun getPendingScheduleForProgressItemId(id: String) : PendingSchedule {
        val progressItem = syncModelRepository.findModelById(id) as? SPProgressItem
            ?: throw IllegalStateException("Failed to get progress item for id: $id")

        return getPendingScheduleForProgressItem(progressItem)
    }
}
