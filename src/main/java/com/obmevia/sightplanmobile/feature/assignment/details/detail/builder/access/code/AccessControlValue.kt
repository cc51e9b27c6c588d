package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code

import androidx.annotation.Keep

/**
 * An access controls value.
 *
 * @property value The access controls value.
 */
@Keep
data class AccessControlValue(
    /** The access controls value. */
    val value: String?,
)
