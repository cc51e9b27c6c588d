/*
 * A response wrapper holding one full asset, mapped by Moshi.
 */
package com.obmevia.sightplanlib.model.asset

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SPDuplicateResponse(
    val asset: SPFullAsset,
)
