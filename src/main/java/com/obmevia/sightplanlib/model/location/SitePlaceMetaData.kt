/*
 * Turns a map of place ids to raw metadata maps into typed PlaceMetaDataTuple objects, then
 * answers per-place lookups for names, sort strings, hierarchy and search text. The constructor
 * round-trips each entry through JSON: org.json serializes the map, and a Moshi adapter using
 * Kotlin reflection parses it back. Each lookup returns an empty string or list when the place id,
 * the tuple or the field is missing or has another type.
 */
package com.obmevia.sightplanlib.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONObject
import java.util.LinkedHashMap

/*
    The trick here is to simulate something like a Place[id] = PlaceMetaDataTuple
*/
class SitePlaceMetaData(placeNamesMap: Map<String, Any>?) {

    /**
     * Keeps the input's key order, since LinkedHashMap preserves insertion order; only entries
     * that parsed successfully are present.
     */
    var sitePlaceMetaData: MutableMap<String, PlaceMetaDataTuple> = LinkedHashMap<String, PlaceMetaDataTuple>()

    init {
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val jsonAdapter: JsonAdapter<PlaceMetaDataTuple> =
            moshi.adapter<PlaceMetaDataTuple>(PlaceMetaDataTuple::class.java)

        for (placeId in placeNamesMap?.keys ?: setOf()) {
            // Only HashMap values are converted; values of any other type are skipped without
            // notice.
            val json = placeNamesMap!![placeId] as? HashMap<*, *>
            json?.let {
                val jsonString = JSONObject(it).toString()

                // fromJson throws on JSON that does not match PlaceMetaDataTuple, and that
                // exception propagates out of the constructor.
                val placeNameTuple: PlaceMetaDataTuple? = jsonAdapter.fromJson(jsonString)
                placeNameTuple?.let {
                    sitePlaceMetaData.put(placeId, it)
                }
            }
        }
    }

    // display name
    fun displayName(placeId: String?): String {
        // name counts only when it is a String; for example, an unknown placeId yields an empty
        // string.
        return sitePlaceMetaData[placeId]?.placedisplay?.name as? String ?: ""
    }

    // longForm name
    fun longFormName(placeId: String?): String {
        return sitePlaceMetaData[placeId]?.placedisplay?.longFormName as? String ?: ""
    }

    // longForm sort string
    fun longFormSortString(placeId: String?): String {
        return sitePlaceMetaData[placeId]?.placedisplay?.longFormSortString as? String ?: ""
    }

    // for displaying breadcrumb like interface
    fun placeHierarchyTypeNames(placeId: String?): List<Map<String, Any>> {
        // Returns an empty list when the field is missing or not a List; the element types are not
        // checked.
        return sitePlaceMetaData[placeId]?.common?.placeHierarchyTypeNames as? List<Map<String, Any>> ?: listOf<Map<String, Any>>()
    }

    // the searchable string
    fun searchString(placeId: String?): String {
        return sitePlaceMetaData[placeId]?.searchItems?.searchString as? String ?: ""
    }

    //short name
    fun shortName(placeId: String?): String {
        return sitePlaceMetaData[placeId]?.placedisplay?.shortName as? String ?: ""
    }
}
