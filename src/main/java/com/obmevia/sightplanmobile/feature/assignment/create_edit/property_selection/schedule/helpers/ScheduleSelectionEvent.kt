/*
 * Carries a PendingSchedule as an event; data class equality follows the wrapped schedule.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule

data class ScheduleSelectionEvent(val pendingSchedule: PendingSchedule)
