/*
 * Bundles a full asset with its warranties, tags, task edit action, feature metrics and an
 * optional appliance, which defaults to null, into one JSON object through a Moshi-generated
 * adapter.
 */
package com.obmevia.sightplanlib.model.asset

import androidx.annotation.Keep
import com.obmevia.sightplanlib.model.tags.TagRequest
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AssetUpdateRequest(val asset: SPFullAsset, val warranties: List<Warranty>?, val tags: List<TagRequest>,
                              val assetTaskEditAction: String?, val featureMetrics: AssetFeatureMetricsPayload?,
                              val appliance: MelteLixAppliance? = null)
