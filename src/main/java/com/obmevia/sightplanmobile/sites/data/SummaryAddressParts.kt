/*
 * Converts a city, state and zip to and from a map, using the same three keys in both directions
 * so a round trip keeps every value.
 */
package com.obmevia.sightplanmobile.sites.data

data class SummaryAddressParts(
    val city: String?,
    val state: String?,
    val zip: String?
) : Mappable() {
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "city" to city,
            "state" to state,
            "zip" to zip
        )
    }

    companion object {
        /**
         * A missing key or a non-string value becomes null rather than throwing, so partial maps
         * still decode.
         */
        fun fromMap(sourceMap: Map<*, *>): SummaryAddressParts {
            return SummaryAddressParts(
                sourceMap["city"] as? String,
                sourceMap["state"] as? String,
                sourceMap["zip"] as? String
            )
        }
    }
}
