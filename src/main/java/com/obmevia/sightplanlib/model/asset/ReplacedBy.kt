/*
 * Names a replacement item with a required name and asset ids, plus optional make and model.
 */
package com.obmevia.sightplanlib.model.asset

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter=true)
data class ReplacedBy(
    val name: String,
    val make: String?,
    val model: String?,
    val assetIds: SPFullAsset.AssetIdSet
)
