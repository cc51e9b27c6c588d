/*
 * Wraps one stored site record. The constructors load the record through BaseModel, and
 * parseDocument reads the places map, root id and location root id from its properties. The
 * location root id is formatted into an SPPlaceNames id, and sitePlaceNames resolves that id
 * through ModelProvider on each read. placeNavigator builds a PlaceNavigator from places on first
 * use and caches it. relations and rootPlace read the parsed values to reach related places.
 */
package com.obmevia.sightplanlib.model.location

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import timber.log.Timber

class SPSite : BaseModel {

    /**
     * These are the property keys that parseDocument reads from the record; TYPE is not read
     * anywhere in this class.
     */
    companion object {
        const val TYPE = "site"
        const val KEY_PLACES = "places"
        const val KEY_ROOT_ID = "rootId"
        const val KEY_LOCATION_ROOT = "locationRoot"

        /**
         * Returns null when BaseModel found no record for the id, so callers never receive a site
         * without a backing record.
         */
        @JvmStatic
        fun getById(id: String?): SPSite? {
            val site = SPSite(id)

            return if (site.document == null) null else site
        }

        @JvmStatic
        fun getByDoc(doc: z_2): SPSite? {
            val site = SPSite(doc)

            return if (site.document == null) null else site
        }
    }

    /**
     * Holds the raw places map from the record, or null when the record has no places entry, in
     * which case placeNavigator returns null.
     */
    var places: Map<*, *>? = null

    var rootId: String? = null
    private var locationRootId: String? = null

    // root SPPlaceNames store
    private var placeNameId: String? = null
    /**
     * Filled with the location root id; for example, the id abc gives placename:v1:abc:en-us.
     */
    private val PLACE_NAME_ID_FORMAT = "placename:v1:%s:en-us"

    var placeNavigator: PlaceNavigator? = null
        get() {
            // A cached navigator is returned as is; a failed build leaves the field null, so the
            // next read tries again.
            field?.let {
                return it
            }

            val places = this.places ?: run {
                Timber.e("No places on site to navigate through! ALWAYS check hasPlaces() first!")
                return null
            }

            try {
                // The cast to the generic map type is unchecked, so the catch mainly covers
                // exceptions thrown by the PlaceNavigator constructor.
                field = PlaceNavigator(places as Map<String, Map<String, String>>, rootId)
                return field
            } catch (e: Exception) {
                Timber.e("Failed to create PlaceNavigator from places map! [%s]", this.places)
                return null
            }
        }
        private set

    /**
     * Resolved again on every read; null when the record had no location root id.
     */
    val sitePlaceNames: SPPlaceNames?
        get() = placeNameId?.run {
            ModelProvider.modelForId(this) as SPPlaceNames?
        }

    private constructor(doc: z_2) : super(doc) {
        // Parsing at construction means the fields reflect the record as it was loaded then.
        parseDocument(documentProperties)
    }

    private constructor(id: String?) : super(id) {
        parseDocument(documentProperties)
    }

    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        // This is a plain cast, so a non-map value under places throws ClassCastException.
        places = properties[KEY_PLACES] as Map<*, *>?
        rootId = properties[KEY_ROOT_ID].safeCastString()

        locationRootId = properties[KEY_LOCATION_ROOT].safeCastString()
        locationRootId?.let {
            placeNameId = String.format(PLACE_NAME_ID_FORMAT, it)
            val sitePlaceNames = ModelProvider.modelForId(placeNameId) as SPPlaceNames?
        }
    }

    /**
     * Looks up parentPlace's entry in places and wraps it, possibly null, together with this site.
     */
    fun relations(parentPlace: SPPlace): PlaceRelation {
        val relations = places!![parentPlace.document?.b] as Map<Any?, Any?>?
        return PlaceRelation(relations, this)
    }

    /**
     * Null when the record had no rootId.
     */
    fun rootPlace(): SPPlace? = rootId?.run {
        SPPlace.getById(this)
    }
}
