/*
 * Carries one flag, taskClosureAssetCheck, as the asset's only feature metric.
 */
package com.obmevia.sightplanlib.model.asset

data class AssetFeatureMetricsPayload(
    val taskClosureAssetCheck: Boolean,
)
