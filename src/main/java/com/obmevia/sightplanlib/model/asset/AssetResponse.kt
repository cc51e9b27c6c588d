/*
 * Holds a full asset together with its optional warranty list, serialized by Moshi.
 */
package com.obmevia.sightplanlib.model.asset

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AssetResponse(
        val asset: SPFullAsset,
        val warranties: List<Warranty>?,
)
