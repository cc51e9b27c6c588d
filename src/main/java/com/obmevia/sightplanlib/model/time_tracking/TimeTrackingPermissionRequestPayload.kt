/*
 * Request body whose defaults ask for the task-time-add permission on the event api.
 */
package com.obmevia.sightplanlib.model.time_tracking

data class TimeTrackingPermissionRequestPayload(
    val api: String = "event",
    val permissions: List<String> = listOf("task-time-add")
)
