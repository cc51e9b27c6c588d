/*
 * Builds the reminder options shown for a pending schedule's start or due time and marks the one
 * already chosen. The public buildReminderItemsAsync defers to buildReminderItems, which loads the
 * location, resolves its time zone and picks the start or due builder by mode. Each builder reads
 * the first saved reminder choice, gets the current time and the target time in that zone, always
 * adds NONE, and then adds each timed offset only while its reminder moment is still after now.
 * Every option becomes a list item whose id is the enum constant's name and whose text comes from
 * getStringResForReminderChoice.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders

import app.buildinfo.AssetNotFoundException
import app.status.StringResource
import com.obmevia.sightplanlib.db.SyncModelRepository
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ReminderListMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ReminderListMode.*
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.TaskScheduleReminderChoice
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.TaskScheduleReminderChoice.*
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateComparer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.TaskScheduleReminderListItem
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * The injected dateComparer makes every visibility decision: each shouldShow helper passes it the
 * current time and the target time shifted back by that option's offset.
 */
class ReminderListItemBuilder @Inject constructor(
    private val syncModelRepository: SyncModelRepository,
    private val timeZoneConverter: TimeZoneConverter,
    private val timeProvider: TimeProvider,
    private val selectedDateTimeFetcher: SelectedDateTimeFetcher,
    private val dateComparer: DateComparer<DateTime>
) {
    private fun buildReminderItems(
        mode: ReminderListMode,
        pendingSchedule: PendingSchedule,
        locationId: String
    ): List<TaskScheduleReminderListItem> {
        // The result is cast with as?, so an unknown id and a model that is not an SPLocation both
        // end in AssetNotFoundException. Through buildReminderItemsAsync, that exception reaches
        // subscribers as the Single's error.
        val location = syncModelRepository.findModelById(locationId) as? SPLocation
            ?: throw AssetNotFoundException("Failed to get location model for id: $locationId")
        // timezoneOffset is force-unwrapped, so a location without one throws here. Both the
        // current time and the target time are taken in this zone, so every comparison uses the
        // location's local clock rather than the device's.
        val timeZone = timeZoneConverter.getDateTimeZoneForId(location.timezoneOffset!!)

        // The when has no else branch, so it must cover every ReminderListMode; adding a mode
        // needs a new branch here.
        return when (mode) {
            START -> buildReminderItemsForStart(pendingSchedule, timeZone)
            DUE -> buildReminderItemsForDue(pendingSchedule, timeZone)
        }
    }

    private fun buildReminderItemsForDue(pendingSchedule: PendingSchedule, dateTimeZone: DateTimeZone): MutableList<TaskScheduleReminderListItem> {
        val items = mutableListOf<TaskScheduleReminderListItem>()

        // Only the first due reminder decides the selection. With an empty list, chosenReminder is
        // null and every item is built unselected.
        val chosenReminder: TaskScheduleReminderChoice? = pendingSchedule.dueReminders.firstOrNull()?.reminderChoice

        // Get corrected current Date based on dateTimeZone that we are using
        val currentTime = timeProvider.getCurrentDateTimeInTimeZone(dateTimeZone)

        // Get time from our dueDate
        val scheduleGroupTime: DateTime? = selectedDateTimeFetcher.getTimeFromSelectedDate(
            selectedDate = pendingSchedule.due,
            dateTimeZone = dateTimeZone
        )

        // A null target time is treated as an impossible state and fails the whole build with
        // IllegalStateException rather than returning a shorter list.
        val time: DateTime = scheduleGroupTime ?: throw IllegalStateException("We have somehow ended up in a state where our returned date is still null! ${pendingSchedule.due}")

        // NONE is always offered
        items.add(buildReminderListItem(NONE, chosenReminder == NONE))
        // Offsets are appended from shortest to longest, each checked on its own. For example,
        // with a due time of 10:00 and a current time of 9:20, 15 minutes (9:45) and 30 minutes
        // (9:30) are offered, while 1 hour (9:00) and every longer offset are not.
        if (shouldShow15minutesBefore(currentTime, time)) {
            items.add(buildReminderListItem(FIFTEEN_MINUTES_BEFORE, chosenReminder == FIFTEEN_MINUTES_BEFORE))
        }
        if (shouldShow30minutesBefore(currentTime, time)) {
            items.add(buildReminderListItem(THIRTY_MINUTES_BEFORE, chosenReminder == THIRTY_MINUTES_BEFORE))
        }
        if (shouldShow1HourBefore(currentTime, time)) {
            items.add(buildReminderListItem(ONE_HOUR_BEFORE, chosenReminder == ONE_HOUR_BEFORE))
        }
        if (shouldShow2HoursBefore(currentTime, time)) {
            items.add(buildReminderListItem(TWO_HOURS_BEFORE, chosenReminder == TWO_HOURS_BEFORE))
        }
        if (shouldShow12HoursBefore(currentTime, time)) {
            items.add(buildReminderListItem(TWELVE_HOURS_BEFORE, chosenReminder == TWELVE_HOURS_BEFORE))
        }
        if (shouldShow1DayBefore(currentTime, time)) {
            items.add(buildReminderListItem(ONE_DAY_BEFORE, chosenReminder == ONE_DAY_BEFORE))
        }
        if (shouldShow2DaysBefore(currentTime, time)) {
            items.add(buildReminderListItem(TWO_DAYS_BEFORE, chosenReminder == TWO_DAYS_BEFORE))
        }
        if (shouldShow1WeekBefore(currentTime, time)) {
            items.add(buildReminderListItem(ONE_WEEK_BEFORE, chosenReminder == ONE_WEEK_BEFORE))
        }

        return items
    }

    /**
     * The start list follows the due builder step for step, except that it offers AT_TASK_START
     * between NONE and the timed offsets.
     */
    private fun buildReminderItemsForStart(pendingSchedule: PendingSchedule, dateTimeZone: DateTimeZone): MutableList<TaskScheduleReminderListItem> {
        val items = mutableListOf<TaskScheduleReminderListItem>()

        // The selection comes from startReminders here, not dueReminders, so the two lists keep
        // separate choices.
        val chosenReminder: TaskScheduleReminderChoice? = pendingSchedule.startReminders.firstOrNull()?.reminderChoice

        // Get corrected current Date based on dateTimeZone that we are using
        val currentTime = timeProvider.getCurrentDateTimeInTimeZone(dateTimeZone)

        // Get time from our startDate
        val scheduleGroupTime: DateTime? = selectedDateTimeFetcher.getTimeFromSelectedDate(
            selectedDate = pendingSchedule.start,
            dateTimeZone = dateTimeZone
        )

        val time: DateTime = scheduleGroupTime ?: throw IllegalStateException("We have somehow ended up in a state where our returned date is still null! ${pendingSchedule.start}")

        // NONE is always offered
        items.add(buildReminderListItem(NONE, chosenReminder == NONE))
        // This check ignores currentTime and relies on dateComparer's own notion of now. The
        // option stays while the start is not before that moment, so a start exactly at now still
        // qualifies.
        if (shouldShowAtTaskStart(time)) {
            items.add(buildReminderListItem(AT_TASK_START, chosenReminder == AT_TASK_START))
        }
        if (shouldShow15minutesBefore(currentTime, time)) {
            items.add(buildReminderListItem(FIFTEEN_MINUTES_BEFORE, chosenReminder == FIFTEEN_MINUTES_BEFORE))
        }
        if (shouldShow30minutesBefore(currentTime, time)) {
            items.add(buildReminderListItem(THIRTY_MINUTES_BEFORE, chosenReminder == THIRTY_MINUTES_BEFORE))
        }
        if (shouldShow1HourBefore(currentTime, time)) {
            items.add(buildReminderListItem(ONE_HOUR_BEFORE, chosenReminder == ONE_HOUR_BEFORE))
        }
        if (shouldShow2HoursBefore(currentTime, time)) {
            items.add(buildReminderListItem(TWO_HOURS_BEFORE, chosenReminder == TWO_HOURS_BEFORE))
        }
        if (shouldShow12HoursBefore(currentTime, time)) {
            items.add(buildReminderListItem(TWELVE_HOURS_BEFORE, chosenReminder == TWELVE_HOURS_BEFORE))
        }
        if (shouldShow1DayBefore(currentTime, time)) {
            items.add(buildReminderListItem(ONE_DAY_BEFORE, chosenReminder == ONE_DAY_BEFORE))
        }
        if (shouldShow2DaysBefore(currentTime, time)) {
            items.add(buildReminderListItem(TWO_DAYS_BEFORE, chosenReminder == TWO_DAYS_BEFORE))
        }
        if (shouldShow1WeekBefore(currentTime, time)) {
            items.add(buildReminderListItem(ONE_WEEK_BEFORE, chosenReminder == ONE_WEEK_BEFORE))
        }

        return items
    }

    /**
     * The enum constant's name serves as the item id, so ids are unique within one list because
     * each choice is added at most once.
     */
    private fun buildReminderListItem(
        reminderChoice: TaskScheduleReminderChoice,
        isSelected: Boolean
    ) = TaskScheduleReminderListItem(
        id = reminderChoice.name,
        mainText = getStringResForReminderChoice(reminderChoice),
        isSelected = isSelected
    )

    /**
     * A choice with no entry here reaches the else branch and throws. Any choice that either
     * builder starts offering therefore needs a string mapping first.
     */
    private fun getStringResForReminderChoice(reminderChoice: TaskScheduleReminderChoice): StringResource {
        val stringRes = when (reminderChoice) {
            NONE -> R.string.reminder_list_item_builder_11
            AT_TASK_START -> R.string.reminder_list_item_builder_10
            FIVE_MINUTES_BEFORE -> R.string.reminder_list_item_builder_9
            FIFTEEN_MINUTES_BEFORE -> R.string.reminder_list_item_builder_2
            THIRTY_MINUTES_BEFORE -> R.string.reminder_list_item_builder_8
            ONE_HOUR_BEFORE -> R.string.reminder_list_item_builder_4
            TWO_HOURS_BEFORE -> R.string.reminder_list_item_builder_7
            TWELVE_HOURS_BEFORE -> R.string.reminder_list_item_builder
            ONE_DAY_BEFORE -> R.string.reminder_list_item_builder_3
            TWO_DAYS_BEFORE -> R.string.reminder_list_item_builder_6
            ONE_WEEK_BEFORE -> R.string.reminder_list_item_builder_5
            else -> throw IllegalStateException("We are attempting to add an invalid Reminder choice to the list: $reminderChoice")
        }

        return StringResource(stringRes)
    }

    // An option is only offered while its reminder time is still after the current time
    private fun shouldShow12HoursBefore(currentDate: DateTime, scheduleGroupDate: DateTime) = dateComparer.dateIsBefore(currentDate, scheduleGroupDate.minusHours(12))
    private fun shouldShow15minutesBefore(currentDate: DateTime, scheduleGroupDate: DateTime) = dateComparer.dateIsBefore(currentDate, scheduleGroupDate.minusMinutes(15))
    /**
     * minusDays, like minusWeeks, moves by calendar days in the zone. Across a daylight-saving
     * change, one day before can differ from 24 hours, unlike the minusHours checks.
     */
    private fun shouldShow1DayBefore(currentDate: DateTime, scheduleGroupDate: DateTime) = dateComparer.dateIsBefore(currentDate, scheduleGroupDate.minusDays(1))
    private fun shouldShow1HourBefore(currentDate: DateTime, scheduleGroupDate: DateTime) = dateComparer.dateIsBefore(currentDate, scheduleGroupDate.minusHours(1))
    private fun shouldShow1WeekBefore(currentDate: DateTime, scheduleGroupDate: DateTime) = dateComparer.dateIsBefore(currentDate, scheduleGroupDate.minusWeeks(1))
    private fun shouldShow2DaysBefore(currentDate: DateTime, scheduleGroupDate: DateTime) = dateComparer.dateIsBefore(currentDate, scheduleGroupDate.minusDays(2))
    private fun shouldShow2HoursBefore(currentDate: DateTime, scheduleGroupDate: DateTime) = dateComparer.dateIsBefore(currentDate, scheduleGroupDate.minusHours(2))
    private fun shouldShow30minutesBefore(currentDate: DateTime, scheduleGroupDate: DateTime) = dateComparer.dateIsBefore(currentDate, scheduleGroupDate.minusMinutes(30))
    /**
     * The result is negated, so a start time equal to the comparer's now still counts as showable.
     */
    private fun shouldShowAtTaskStart(startDate: DateTime) = !dateComparer.dateIsBeforeNow(startDate)

    fun buildReminderItemsAsync(
        mode: ReminderListMode,
        pendingSchedule: PendingSchedule,
        locationId: String
    ): Single<List<TaskScheduleReminderListItem>> {
        // The list is built on subscription; a missing location or time goes through the
        // Single's error path.
        return Single.fromCallable { buildReminderItems(mode, pendingSchedule, locationId) }
    }
}
