/*
 * Describes a warranty record that Moshi serializes through WarrantyJsonAdapter; @Keep keeps the
 * class from being stripped or renamed by code shrinking.
 */
package com.obmevia.sightplanlib.model.asset

import androidx.annotation.Keep
import com.obmevia.sightplanlib.model.attachment.ResourceAttachment
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Warranty(
    var id: String = "",
    var type: String = "warranty",
    var subType: String = "none",
    var provider: String = "",
    var coverage: String = "",
    var validFrom: String? = null,
    var validUntil: String? = null,
    var resourcesAttachments: List<ResourceAttachment> = listOf()
) {

    /**
     * Only subType is checked; an empty provider or coverage still counts as filled.
     */
    fun hasAllRequiredFieldsFilled() = subType != WarrantyType.NONE.value
}
