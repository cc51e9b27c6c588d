/*
 * Describes one location and converts it to and from a plain map, with the zone stored under the
 * map_zone key. fromMap casts each entry with as?, so a missing value, or one whose outer type
 * differs, becomes null.
 */
package com.obmevia.sightplanmobile.sites.data

import com.obmevia.sightplanlib.model.location.MapZone
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationSummary(
    val id: String?,
    val name: String?,
    val addressParts: SummaryAddressParts?,
    val attachmentUrls: SummaryAttachmentUrls?,
    val style: String?,
    val siteClass: String?,
    val residentTypes: List<String>?,
    val unitCount: String?,
    val mapZone: Map<String, Any>?,
    val ivrOnly: Boolean?
) : Mappable() {
    /**
     * Writes only id, name, address, attachments, zone and ivrOnly; style, siteClass,
     * residentTypes and unitCount are left out and read back as null.
     */
    override fun toMap(): Map<String, Any?> = mapOf(
        "id" to id,
        "name" to name,
        "addressParts" to addressParts?.toMap(),
        "attachmentUrls" to attachmentUrls?.toMap(),
        "map_zone" to mapZone,
        "ivrOnly" to ivrOnly
    )

    /**
     * Rebuilds the zone object from the raw zone map on every call.
     */
    fun inflatedZone(): MapZone? = MapZone.fromMap(mapZone)
    companion object {
        fun fromMap(sourceMap: Map<*, *>): LocationSummary {
            return LocationSummary(
                id = sourceMap["id"] as? String,
                name = sourceMap["name"] as? String,
                addressParts = (sourceMap["addressParts"] as? Map<*,*>)?.let { SummaryAddressParts.fromMap(it) },
                attachmentUrls = (sourceMap["attachmentUrls"] as? Map<*,*>)?.let { SummaryAttachmentUrls.fromMap(it) },
                style = sourceMap["style"] as? String,
                siteClass = sourceMap["siteClass"] as? String,
                residentTypes = sourceMap["residentTypes"] as? List<String>,
                unitCount = sourceMap["unitCount"] as? String,
                mapZone = sourceMap["map_zone"] as? Map<String, Any>,
                ivrOnly = sourceMap["ivrOnly"] as? Boolean
            )
        }
    }
}
