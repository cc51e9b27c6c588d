package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code

import androidx.annotation.Keep

/**
 * Marker interface for task detail access controls updates.
 */
@Keep
interface TaskDetailAccessControlsUpdate
