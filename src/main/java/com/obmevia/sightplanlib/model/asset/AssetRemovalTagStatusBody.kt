/*
 * Pairs a required tag status string with feature metrics that may be null.
 */
package com.obmevia.sightplanlib.model.asset

data class AssetRemovalTagStatusBody(
    val tagStatus: String,
    val featureMetrics: AssetFeatureMetricsPayload?
)
