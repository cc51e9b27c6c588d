/*
 * Reminder choices relative to task start, declared from NONE through growing lead times up to
 * ONE_WEEK_BEFORE, with UNKNOWN last.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums

enum class TaskScheduleReminderChoice {
    NONE,
    AT_TASK_START,
    FIVE_MINUTES_BEFORE,
    FIFTEEN_MINUTES_BEFORE,
    THIRTY_MINUTES_BEFORE,
    ONE_HOUR_BEFORE,
    TWO_HOURS_BEFORE,
    TWELVE_HOURS_BEFORE,
    ONE_DAY_BEFORE,
    TWO_DAYS_BEFORE,
    ONE_WEEK_BEFORE,
    UNKNOWN
}
