/*
 * Request body for replacing an asset: a Moshi-serialized data class kept from code shrinking,
 * where replacedBy and featureMetrics may be null.
 */
package com.obmevia.sightplanlib.model.asset

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AssetReplaceRequest(
    val assetTaskEditAction: String,
    val createNewAsset: Boolean,
    val replacedBy: String?,
    val moveOriginalAsset: Boolean,
    val replacedUpdates: ReplacedUpdates,
    val featureMetrics: AssetFeatureMetricsPayload?
)
