/*
 * Immutable holder pairing a reminder's id, tag and type, all nullable.
 */
package com.obmevia.sightplanlib.model.task

data class SPReminder(
    val id: String?,
    val tag: String?,
    val type: String?,
)
