/*
 * Holds one asset's media record. Its companion object supplies the field key names and helpers
 * that build document IDs.
 */
package com.obmevia.sightplanlib.model.asset

import java.util.UUID

data class AssetMedia(
    val docId: String,
    val locationId: String,
    val assetDocId: String,
    val media: List<String>,
    val modifiedDate: String,
) {
    // Identity-based equality rather than the data class defaults
    override fun equals(other: Any?): Boolean = super.equals(other)

    /**
     * Matches the identity-based equals, so two records with equal fields still count as separate
     * keys in sets and maps.
     */
    override fun hashCode(): Int = super.hashCode()

    companion object {
        const val TEMP_ASSET_TYPE = "temp-asset-data"
        // Each call gives a new ID, made of asset-media: followed by a random lowercase UUID.
        fun generateIdForTempAsset(): String =
            "asset-media:${UUID.randomUUID().toString().lowercase()}"
        // For asset ID a1, this gives pending:a1.
        fun pendingDocIdForAssetId(assetId: String): String = "pending:${assetId}"
        const val DOC_ID = "docId"
        // The key is spelled locationID, unlike the locationId property.
        const val LOCATION_ID = "locationID"
        const val ASSET_DOC_ID = "assetDocId"
        const val MEDIA = "media"
        const val MODIFIED_DATE = "modifiedDate"
        const val TAG_STATE = "tagState"
    }
}
