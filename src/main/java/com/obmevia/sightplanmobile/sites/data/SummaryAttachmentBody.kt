/*
 * Wraps one attachment url and converts it to and from a map keyed by "url".
 */
package com.obmevia.sightplanmobile.sites.data

data class SummaryAttachmentBody(
    val url: String?
) : Mappable() {
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "url" to url
        )
    }

    companion object {
        /**
         * A missing or non-string url decodes to null.
         */
        fun fromMap(sourceMap: Map<*, *>): SummaryAttachmentBody {
            return SummaryAttachmentBody(
                sourceMap["url"] as? String
            )
        }
    }
}
