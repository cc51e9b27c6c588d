/*
 * Holds asset type ids from getValidAssetType; Moshi's generated adapter rejects a missing or null
 * list.
 */
package com.obmevia.sightplanmobile.assets.creation.asset_partner_integration

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ValidAssetTypeResponse(
    val asset_type_ids: List<String>
)
