/*
 * Converts task reminders between SPReminder objects and a raw map form, where each reminder is an
 * inner map of "id", "tag" and "for" entries held under an outer key. It also maps reminder
 * choices and reminder types to and from their string codes. Reading is lenient: missing or
 * unknown values become null or UNKNOWN. Writing throws on UNKNOWN or any value outside the listed
 * codes.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanlib.model.task.SPReminder
import com.obmevia.sightplanlib.model.task.SPReminderType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.TaskScheduleReminderChoice
import javax.inject.Inject

class SPReminderTransformer @Inject constructor() {

    companion object {
        /**
         * Keys of each inner reminder map; "for" holds the reminder's type.
         */
        private const val ID_KEY = "id"
        private const val TAG_KEY = "tag"
        private const val FOR_KEY = "for"
    }

    /**
     * A null map, a missing key or a non-String value gives null for that field, because as?
     * yields null instead of throwing.
     */
    private fun deserializeReminderMap(serializedReminder: Map<String, Any>?): SPReminder {
        @Suppress("UNCHECKED_CAST")
        val id = serializedReminder?.get(ID_KEY) as? String
        val tag = serializedReminder?.get(TAG_KEY) as? String
        @Suppress("UNCHECKED_CAST")
        val forType = serializedReminder?.get(FOR_KEY) as? String
        return SPReminder(id, tag, forType)
    }

    private fun serializeReminder(reminder: SPReminder): Map<String, Any?> = mapOf(
            ID_KEY to reminder.id,
            TAG_KEY to reminder.tag,
            FOR_KEY to reminder.type
    )

    /**
     * Null or any unrecognized code falls to UNKNOWN; the ten codes mirror
     * serializeReminderChoice, so "before-2-hours" round-trips through TWO_HOURS_BEFORE.
     */
    fun deserializeReminderChoice(reminderChoice: String?): TaskScheduleReminderChoice =
            when (reminderChoice) {
                "at-date" -> TaskScheduleReminderChoice.AT_TASK_START
                "before-5-minutes" -> TaskScheduleReminderChoice.FIVE_MINUTES_BEFORE
                "before-15-minutes" -> TaskScheduleReminderChoice.FIFTEEN_MINUTES_BEFORE
                "before-30-minutes" -> TaskScheduleReminderChoice.THIRTY_MINUTES_BEFORE
                "before-1-hour" -> TaskScheduleReminderChoice.ONE_HOUR_BEFORE
                "before-2-hours" -> TaskScheduleReminderChoice.TWO_HOURS_BEFORE
                "before-12-hours" -> TaskScheduleReminderChoice.TWELVE_HOURS_BEFORE
                "before-1-day" -> TaskScheduleReminderChoice.ONE_DAY_BEFORE
                "before-2-days" -> TaskScheduleReminderChoice.TWO_DAYS_BEFORE
                "before-1-week" -> TaskScheduleReminderChoice.ONE_WEEK_BEFORE
                else -> TaskScheduleReminderChoice.UNKNOWN
            }

    /**
     * Only the exact strings "start" and "due" are recognized; null and anything else give
     * UNKNOWN.
     */
    fun deserializeReminderType(reminderType: String?): SPReminderType =
            when (reminderType) {
                "start" -> SPReminderType.START
                "due" -> SPReminderType.DUE
                else -> SPReminderType.UNKNOWN
            }

    /**
     * Outer keys are ignored and only the values are read; a null value still yields an SPReminder
     * with every field null, while a non-map value fails the cast.
     */
    fun rawMapToSPReminders(rawMap: Map<String, Any?>): List<SPReminder> =
            rawMap?.map { (_, reminderMap) ->
                @Suppress("UNCHECKED_CAST")
                deserializeReminderMap(reminderMap as Map<String, Any>?)
            } ?: listOf()

    /**
     * Keys the result by reminder id, so each id must be non-null or !! throws, and a later
     * reminder with a duplicate id replaces the earlier one.
     */
    fun remindersToRawMap(reminders: List<SPReminder>): Map<String, Map<String, Any?>> {
        val map = mutableMapOf<String, Map<String, Any?>>()
        reminders.forEach { reminder -> map[reminder.id!!] = serializeReminder(reminder) }
        return map
    }

    /**
     * UNKNOWN, which deserializeReminderChoice returns for unrecognized codes, reaches the else
     * branch and throws IllegalStateException, so callers must exclude it first.
     */
    fun serializeReminderChoice(choice: TaskScheduleReminderChoice): String =
            when (choice) {
                TaskScheduleReminderChoice.AT_TASK_START -> "at-date"
                TaskScheduleReminderChoice.FIVE_MINUTES_BEFORE -> "before-5-minutes"
                TaskScheduleReminderChoice.FIFTEEN_MINUTES_BEFORE -> "before-15-minutes"
                TaskScheduleReminderChoice.THIRTY_MINUTES_BEFORE -> "before-30-minutes"
                TaskScheduleReminderChoice.ONE_HOUR_BEFORE -> "before-1-hour"
                TaskScheduleReminderChoice.TWO_HOURS_BEFORE -> "before-2-hours"
                TaskScheduleReminderChoice.TWELVE_HOURS_BEFORE -> "before-12-hours"
                TaskScheduleReminderChoice.ONE_DAY_BEFORE -> "before-1-day"
                TaskScheduleReminderChoice.TWO_DAYS_BEFORE -> "before-2-days"
                TaskScheduleReminderChoice.ONE_WEEK_BEFORE -> "before-1-week"
                else -> error("Attempting to serialize invalid reminder choice: $choice")
            }

    /**
     * Anything besides START and DUE, including UNKNOWN, throws IllegalStateException through
     * error().
     */
    fun serializeReminderType(type: SPReminderType): String =
            when (type) {
                SPReminderType.START -> "start"
                SPReminderType.DUE -> "due"
                else -> error("Attempting to serialize reminder type that is not start or due: $type")
            }

}
