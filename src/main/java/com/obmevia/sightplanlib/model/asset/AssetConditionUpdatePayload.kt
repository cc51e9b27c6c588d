/*
 * Holds an optional feature metrics payload for an asset condition update.
 */
package com.obmevia.sightplanlib.model.asset

data class AssetConditionUpdatePayload(
        val featureMetrics: AssetFeatureMetricsPayload?)
