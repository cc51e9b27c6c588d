/*
 * Holds one asset's record: identity, parent and child links, type, location, lifecycle dates,
 * purchase and warranty data. The place object is resolved lazily from placeId. Age is whole
 * months from manufactureDate to the current time. Remaining life treats lifeExpectancy as years,
 * converting it to months before subtracting the age.
 */
package com.obmevia.sightplanlib.model.asset

import com.mapbox.mapboxsdk.geometry.LatLng
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.status.StatusTag
import com.obmevia.sightplanlib.model.task.selection.PriorMediaUrls
import org.joda.time.DateTime
import org.joda.time.Months

/**
 * mediaUrls and attachments default to new empty lists when the caller omits them.
 */
class AssetDetail (
    var id: String,
    var createdAt: DateTime,
    var creationMeta: Map<String, Any?>?,
    var bulkCreated: Boolean,
    var copiedFromId: String?,
    var transferredFromId: String?,
    var friendlyId: String?,
    var parentId: String?,
    val childAssetIds: List<String>,
    var assetType: String?,
    var assetSubtype: String?,
    var assetTypeTableId: String?,
    var assetIds: Map<String, AssetId>,
    var tags: Map<String, Any?>?,
    var name: String,
    val tagStatus: List<StatusTag>,
    var locationId: String?,
    var placeId: String?,
    var marker: LatLng?,
    var placeHistory: List<PlaceHistoryItem>,
    var description: String,
    var lastActivity: DateTime?,
    var lastModified: DateTime?,
    var installationDate: DateTime?,
    var manufactureDate: DateTime?,
    var lifeExpectancy: Float,
    var replacedBy: String?,
    var replacementFor: String?,
    var make: String,
    var model: String,
    var serialNumber: String,
    var glCode: String?,
    var size: String,
    var measurement: Measurement,
    var retailer: String,
    var purchaseCurrency: String,
    var purchaseCents: Int,
    var purchaseDate: DateTime?,
    var orderNumber: String,
    var warranties: List<Warranty>,
    var selectionChoiceId: String? = null,
    var selectionTemplateId: String? = null,
    var status: StatusTag? = null,
    var mediaUrls: List<PriorMediaUrls> = mutableListOf(),
    var attachments: List<AttachmentMetaModel> = mutableListOf())
{
    //lazy evaluate these properties
    var type: SPAssetType? = null
    var subtype: SPAssetType? = null
    var place: SPPlace? = null
        // The private setter leaves the getter as the only thing that fills this field.
        private set
        get() {
            // looked up by placeId on first access and cached once found
            if (field == null) {
                // A null lookup leaves the field null, so the lookup runs again on the next
                // access. Once a place is cached, later changes to placeId do not refresh it.
                field = SPPlace.getById(placeId)
            }
            return field
        }

    fun ageInMonths(): Int {
        val now = DateTime.now()
        manufactureDate?.let {
            // Joda counts only whole months here, and a manufacture date in the future gives a
            // negative value.
            return Months.monthsBetween(it, now).months
        }
        return -1 // If no manufacture date, report an invalid age
    }

    // An unknown age counts as no remaining life expectancy
    fun remainingLifeExpectancyInMonths(): Float  {
        if (ageInMonths() < 0)
            return 0F

        // A lifeExpectancy of 10 with an age of 30 months gives 120 - 30 = 90 months; an overdue
        // asset gives a negative result.
        return (lifeExpectancy * 12) - ageInMonths()
    }

    companion object {
        private const val MEDIA_URLS = "mediaUrls"
        private const val PURPOSE = "purpose"
        private const val URL = "fullUrl"
        private const val DISCRETE_TYPE = "discreteType"
        private const val ID = "id"
    }
}
