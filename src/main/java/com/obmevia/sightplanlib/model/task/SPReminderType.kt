/*
 * Lists three reminder kinds as constants: START, DUE and UNKNOWN.
 */
package com.obmevia.sightplanlib.model.task

enum class SPReminderType {
    START, 
    DUE, 
    UNKNOWN
}
