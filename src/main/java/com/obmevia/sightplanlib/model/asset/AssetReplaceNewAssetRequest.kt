/*
 * Describes a replace request as five required values plus nullable feature metrics, marked for a
 * Moshi-generated adapter and kept from shrinking.
 */
package com.obmevia.sightplanlib.model.asset

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AssetReplaceNewAssetRequest(
    val assetTaskEditAction: String,
    val createNewAsset: Boolean,
    val replacedBy: ReplacedBy,
    val moveOriginalAsset: Boolean,
    val replacedUpdates: ReplacedUpdates,
    val featureMetrics: AssetFeatureMetricsPayload?
)
