/*
 * Moshi-serialized pair of the asset that replaced another and the asset it replaced.
 */
package com.obmevia.sightplanlib.model.asset

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SPReplaceResponse(
    val replacedBy: SPFullAsset,
    val replaced: SPFullAsset)
