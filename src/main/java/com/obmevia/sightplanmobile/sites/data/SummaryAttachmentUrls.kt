/*
 * Groups attachment url bodies; its only entry, allProfile, is stored as the nested map that
 * SummaryAttachmentBody builds.
 */
package com.obmevia.sightplanmobile.sites.data

data class SummaryAttachmentUrls(
    val allProfile: SummaryAttachmentBody?
) : Mappable() {
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "allProfile" to allProfile?.toMap()
        )
    }

    companion object {
        /**
         * If allProfile is absent or not a map, the field decodes to null instead of an empty
         * body.
         */
        fun fromMap(sourceMap: Map<*, *>): SummaryAttachmentUrls {
            return SummaryAttachmentUrls(
                (sourceMap["allProfile"] as? Map<*, *>)?.let { SummaryAttachmentBody.fromMap(it) }
            )
        }
    }
}
