/*
 * Holds whether a status tag transition succeeded, together with its transition type.
 */
package com.obmevia.sightplanlib.model.status.helpers

import com.obmevia.sightplanlib.model.status.StatusTagTransitionType

data class StatusTagTransitionResult(
    val success: Boolean,
    val transitionType: StatusTagTransitionType
)
