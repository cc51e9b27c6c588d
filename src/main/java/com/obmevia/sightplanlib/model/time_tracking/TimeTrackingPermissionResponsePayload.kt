/*
 * Response carrying status, url and token, each nullable, so callers must null-check them.
 */
package com.obmevia.sightplanlib.model.time_tracking

data class TimeTrackingPermissionResponsePayload(
    val status: String?,
    val url: String?,
    val token: String?
)
