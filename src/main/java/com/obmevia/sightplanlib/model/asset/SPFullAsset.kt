/*
 * Holds one asset record decoded from JSON by Moshi and derives display and lifecycle values from
 * its nullable fields. Age and remaining life come from the manufacture date and life expectancy.
 * Media, tags and photo ids are read from the raw lists and maps. The SPAsset overrides expose
 * required fields with non-null assertions, so each throws if its source field was never set.
 */
package com.obmevia.sightplanlib.model.asset

import androidx.annotation.Keep
import com.obmevia.sightplanlib.model.attachment.ResourceAttachment
import com.obmevia.sightplanlib.model.tags.SPTag
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime
import org.joda.time.Months

/**
 * Moshi's generated adapter reads the JSON key "tags" into rawTags, and any key missing from the
 * JSON keeps its null default.
 */
@JsonClass(generateAdapter = true)
@Keep
data class SPFullAsset(
    var id: String? = null,
    var type: String? = null,
    var assetIds: AssetIdSet? = null,
    var assetSubtype: String? = null,
    var assetType: String? = null,
    var assetTypeTableId: String? = null,
    var attachmentsMeta: List<Map<String, Any>>? = null,
    var casString: String? = null,
    var childAssetIds: List<String>? = null,
    var copiedFromId: String? = null,
    var createdAt: String? = null,
    var description: String? = null,
    var friendlyId: String? = null,
    var glCode: String? = null,
    var installationDate: String? = null,
    var lastActivity: String? = null,
    var lastModified: String? = null,
    var lifeExpectancy: Int? = null,
    var locationId: String? = null,
    var make: String? = null,
    var manufactureDate: String? = null,
    var marker: String? = null,
    var measurement: Measurement? = null,
    var model: String? = null,
    var name: String? = null,
    var orderNumber: String? = null,
    var parentId: String? = null,
    var place: String? = null,
    var purchaseCents: Int? = null,
    var purchaseDate: String? = null,
    var assignTask: String? = null,
    var replacedBy: String? = null,
    var replacementFor: String? = null,
    var retailer: String? = null,
    var selectionChoiceId: String? = null,
    var selectionTemplateId: String? = null,
    var serialNumber: String? = null,
    var size: String? = null,
    @Json(name = "tags") var rawTags: Map<String, Any?>? = null,
    var tagStatus: List<SPAssetStatusTagHistoryItem>? = null,
    var transferredFromId: String? = null,
    var warranties: List<String>? = null,
    var resourcesAttachments: List<ResourceAttachment>? = null,
    var mediaUrls: List<AssetMediaUrl>? = null,
    var tagIds: List<String>? = null,
    var riskScore: Float? = null,
    var recallData: List<RecallData>? = null
) : SPAsset() {
    // Computed property to determine asset type ID
    val applicableAssetTypeId: String?
        get() = assetSubtype ?: assetType

    // Age in months calculated from the manufacture date
    fun ageInMonths(): Int? {
        val now = DateTime.now()
        // The date is parsed with Joda's ISO parser, so a malformed string throws instead of
        // returning null.
        val mfrDate = manufactureDate?.let { DateTime.parse(it) }
        return if (mfrDate != null) {
            // Counts whole months only, so a manufacture date in the future gives a negative age.
            Months.monthsBetween(mfrDate, now).months
        } else null
    }

    // Remaining life expectancy in months
    fun remainingLifeExpectancyInMonths(): Int? {
        val age = ageInMonths()
        return if (age != null && lifeExpectancy != null) {
            // Life expectancy is taken as years. A 10-year expectancy at 30 months old gives 120 -
            // 30 = 90 remaining months, while a negative age (future manufacture date) gives 0.
            if (age >= 0) {
                ((lifeExpectancy ?: 0) * 12) - age
            } else 0
        } else null
    }

    // Computed property that sorts media URLs by display index
    val sortedMediaUrls: List<AssetMediaUrl>
        get() = (mediaUrls ?: emptyList()).sortedBy { it.displayIndex }

    // Computed property that converts raw tag dictionary to Tag objects
    val tags: List<SPTag>
        get() = rawTags?.keys?.mapNotNull { tagId ->
            SPTag.getById(tagId)
        } ?: emptyList()

    // This and the following overrides throw NullPointerException when their backing field is
    // null, so callers need fully populated assets.
    override val assetDocId: String
        get() = this.id!!

    override val assetLocationId: String
        get() = this.locationId!!

    override val assetPlaceId: String
        get() = this.place!!

    // The subtype takes precedence over the type, the same choice applicableAssetTypeId makes, but
    // this one throws if both are null.
    override val assetTypeId: String
        get() = (assetSubtype ?: assetType)!!

    override val firstAttachmentIdForDisplay: String? get() {
        // Takes the segment after the first colon of the lowest-displayIndex media id. "x:abc"
        // gives "abc", and an id without a colon, or no media at all, gives null.
        return sortedMediaUrls.getOrNull(0)?.id?.split(":")?.getOrNull(1)
    }

    override val lastModifiedDate: String
        get() = this.lastModified!!

    /** The ids of the asset's photos, in the order of its attachment metadata (entries without an id are skipped). */
    fun getPhotoAttachmentIds(): List<String> =
        attachmentsMeta.orEmpty().mapNotNull { it["attachmentId"] as? String }

    // Only the first status entry is checked, so a null or empty history counts as active.
    override val isInactiveAsset: Boolean
        get() = tagStatus?.firstOrNull()?.state == "inactive"

    // Overriding this replaces the data class's field-by-field equality with SPAsset's, and
    // hashCode does the same to stay consistent.
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * Nested Models
     */
    data class AssetIdSet(
        val client: ClientAssetId?,
    ) {
        /**
         * The validity bounds are kept as raw strings and are never parsed here.
         */
        data class ClientAssetId(
            val validFrom: String? = null,
            val validUntil: String? = null,
            val id: String?
        )
    }
}
