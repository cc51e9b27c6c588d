/*
 * Wraps a stored location-assets document and exposes its assets dictionary, both as a plain map
 * and raw, along with its parsed modified date. The companion builds document ids per location and
 * page.
 */
package com.obmevia.sightplanlib.model.asset

import com.couchbase.lite.z_2
import com.couchbase.lite.x as Dictionary
import com.couchbase.lite.z_2 as Document
import com.obmevia.sightplanlib.model.BaseModel
import app.media2.AppDate

class SPLocationAssetCollection(doc: Document) : BaseModel(doc) {

    companion object {
        const val LOCATION_ASSETS_PAGE_COUNT = 8
        const val TYPE = "location-assets"

        /**
         * Builds one page's document id: location "L1" and page 3 give "locassets:L1:3".
         */
        fun locationAssetDocIdForPage(locationId: String, pageNumber: Int): String =
            "locassets:$locationId:$pageNumber"

        fun getByDoc(doc: Document) : SPLocationAssetCollection = SPLocationAssetCollection(doc)
    }

    private val LOCATION_ID_KEY = "locationId"
    private val ASSETS_KEY = "assets"

    val locationId: String? by lazy { doc.getString("locationRoot") }
    /**
     * Read afresh on each access and empty when the document or its assets entry is absent.
     */
    val assets: Map<String, Any> get() = document?.getDictionary(ASSETS_KEY)?.toMap() ?: mapOf()
    val lastModifiedDate: AppDate? get() = AppDate.parseDate(document?.getString(BaseModel.MODIFIED_DATE_KEY))
    val rawAssets: Dictionary? get() = document?.getDictionary(ASSETS_KEY)

}
