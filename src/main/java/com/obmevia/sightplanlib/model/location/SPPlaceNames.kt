/*
 * Loads a place-names document and wraps its "placeNames" map in SitePlaceMetaData, which answers
 * every per-place name lookup. Instances come from getById or getByDoc. Both parse on construction
 * and return null when no document exists.
 */
package com.obmevia.sightplanlib.model.location

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel

class SPPlaceNames : BaseModel {

  private var sitePlaceMetaData: SitePlaceMetaData? = null

  private constructor(id: String?) : super(id) {
    parseDocument(documentProperties)
  }

  private constructor(doc: z_2?) : super(doc) {
    parseDocument(documentProperties)
  }

  companion object {

    const val KEY_PLACENAMES = "placeNames"
    const val PLACE_NAMES_TYPE = "place-names"
    private val PLACE_NAME_ID_FORMAT = "placename:v1:%s:en-us"

    /**
     * @param doc The Couchbase document for this model object
     */
    fun getByDoc(doc: z_2?): SPPlaceNames? {
      val placeNames = SPPlaceNames(doc)
      return if (placeNames.document == null) null else placeNames
    }

    fun getById(id: String?): SPPlaceNames? {
      val placeNames = SPPlaceNames(id)
      return if (placeNames.document == null) null else placeNames
    }

    /**
     * Example: "loc42" gives "placename:v1:loc42:en-us".
     */
    fun getPlaceNamesIdForLocation(locationId: String): String {
      return String.format(PLACE_NAME_ID_FORMAT, locationId)
    }
  }

  /**
   * This and the other lookups return null when no metadata has been parsed.
   */
  fun longFormPlaceName(placeId: String?): String? {
    return sitePlaceMetaData?.longFormName(placeId)
  }

  fun longFormSortName(placeId: String?): String? {
    return sitePlaceMetaData?.longFormSortString(placeId)
  }

  override fun parseDocument(properties: Map<String, Any?>) {
    super.parseDocument(properties)

    // A missing or non-map "placeNames" entry becomes null, and SitePlaceMetaData is still
    // constructed from it.
    sitePlaceMetaData = SitePlaceMetaData(properties[KEY_PLACENAMES] as? Map<String, Any>)
  }

  fun placeHierarchyTypeNamesForPlace(placeId: String?): List<Map<String, Any>>? {
    return sitePlaceMetaData?.placeHierarchyTypeNames(placeId)
  }

  fun shortNameForPlace(placeId: String?): String? {
    return sitePlaceMetaData?.shortName(placeId)
  }
}
