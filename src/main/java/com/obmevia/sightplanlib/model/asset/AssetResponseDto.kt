/*
 * Plain data holder for one asset record in which every field, including nested measurement, child
 * ids and tags, is nullable.
 */
package com.obmevia.sightplanlib.model.asset

/**
 * Callers must null-check each field, since nothing here supplies defaults.
 */
data class AssetResponseDto(
    val type: String?,
    val assetSubtype:  String?,
    val assetType: String?,
    val assetTypeTableId: String?,
    val childAssetIds:  List<String>?,
    val friendlyId: String?,
    val locationId: String?,
    val make: String?,
    val measurement: Measurement?,
    val model: String?,
    val name: String?,
    val parentId: String?,
    val place: String?,
    val selectionChoiceId: String?,
    val selectionTemplateId: String?,
    val serialNumber: String?,
    val size: String?,
    val tags: List<Map<String, Any>>?,
    val lastActivity: String?
)
