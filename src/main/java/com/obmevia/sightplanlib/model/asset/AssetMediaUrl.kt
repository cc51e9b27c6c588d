/*
 * Describes one asset media item and its preview, thumbnail and full URLs; any field may be null.
 */
package com.obmevia.sightplanlib.model.asset

data class AssetMediaUrl(
    val id: String?,
    val purpose: String?,
    val displayIndex: Int?,
    val discreteType: String?,
    val previewUrl: String?,
    val thumbnailUrl: String?,
    val fullUrl: String?,
)
