package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code

import androidx.annotation.Keep

/**
 * Access controls response.
 */
@Keep
data class AccessControlsResponse(
    /** The access controls. */
    val accessControls: List<AccessControlsResponseItem>,
)
