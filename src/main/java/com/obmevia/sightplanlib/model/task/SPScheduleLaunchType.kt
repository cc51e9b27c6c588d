/*
 * Four launch kinds: start, due, and a reminder for either.
 */
package com.obmevia.sightplanlib.model.task

enum class SPScheduleLaunchType {
    START,
    DUE,
    REMINDER_START,
    REMINDER_DUE
}
