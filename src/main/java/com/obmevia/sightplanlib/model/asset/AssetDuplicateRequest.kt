/*
 * Moshi JSON payload for duplicating an asset, carrying a children flag and place.
 */
package com.obmevia.sightplanlib.model.asset

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AssetDuplicateRequest(
    val includeChildren: Boolean,
    val place: String
)
