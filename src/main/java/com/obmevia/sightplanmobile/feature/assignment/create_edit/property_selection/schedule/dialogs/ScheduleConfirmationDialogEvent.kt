/*
 * Pairs a ScheduleEventType with an optional PendingSchedule in one value object, with data-class
 * equality and copy.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ScheduleEventType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule

/**
 * pendingSchedule may be null, so each receiver must handle an event that arrives without a
 * schedule.
 */
data class ScheduleConfirmationDialogEvent(
    val eventType: ScheduleEventType,
    val pendingSchedule: PendingSchedule?
)
