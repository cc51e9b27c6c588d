package com.obmevia.sightplanlib.model.asset

import org.joda.time.DateTime

/**
 * Represents an asset ID and its validity period.
 */
data class AssetId(
    val id: String,
    val validFrom: DateTime,
    val validTo: DateTime
)
