/*
 * Turns query rows into GeoJSON point features for map pins and wraps them with a count in
 * TaskPlacePinInfo. Both kinds take a Pair, whose first value is an iterable of rows and whose
 * second is a Number, plus a cache from place ids to GeoJSON strings. Kind 0 puts package rows at
 * the centre of a resolved place and tags them with marker ids and open or closed pin names. Any
 * other kind puts task rows at their own marker coordinates, or else at the centre of their place,
 * and lets TaskPlacePinMapper style them.
 */
package app.packagelist

import com.couchbase.lite.k0
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.obmevia.sightplanlib.model.map.SPMarker
import com.obmevia.sightplanlib.model.user.UserPlaceAssociationHelper
import com.obmevia.sightplanlib.useCases.mapping.cartography.markers.GeoJsonTransformer
import com.obmevia.sightplanlib.useCases.taskListMap.setMarkerId
import io.reactivex.rxjava3.functions.BiFunction
import timber.log.Timber

/**
 * owner must be a PlaceRepresentations for kind 0 and a TaskPlacePinMapper for any other kind, or
 * the casts in apply throw.
 */
class FeatureMapper(val owner: Any, val kind: Int) :
    BiFunction<Any, Any, Any> {

    override fun apply(resultsObject: Any, jsonCacheObject: Any): Any {
        when (kind) {
            0 -> {
                run {
                    val representations = owner as PlaceRepresentations
                    val results = resultsObject as Pair<*, *>
                    val jsonCache = jsonCacheObject as Map<String?, String?>
                    val result: Iterable<k0> = results.first as Iterable<k0>
                    val maxOneFeature: MutableList<Feature> =
                        ArrayList()

                    // Rows without a string "locationRoot" are skipped without a log; the others
                    // still need a place JSON to produce a feature.
                    for (row in result) {
                        val rowDict = row.i() as Map<String, Any>
                        val packageLocationId = rowDict["locationRoot"] as? String
                        if (packageLocationId != null) {
                            var locationJsonId: String? = null
                            val residentId = rowDict["resident"] as? String
                            // The place id is resolved from the resident and the package location
                            // through representations.placeAssociationQuerier. Without a resident,
                            // locationJsonId stays null and the cache is read with a null key.
                            if (residentId != null) {
                                locationJsonId =
                                    UserPlaceAssociationHelper.getUserAssociatedPlaceId(
                                        residentId,
                                        packageLocationId,
                                        representations.placeAssociationQuerier
                                    )
                                if (locationJsonId == null) {
                                    Timber.e("Query value did not find a package's resident's associated place: res=$residentId")
                                }
                            }
                            val placeJson = jsonCache[locationJsonId]
                            if (placeJson == null) {
                                Timber.e("No package json found for row = $rowDict")
                            } else {
                                val feature: Feature? =
                                    GeoJsonTransformer.fromGeoJsonGetFeature(placeJson)
                                // A JSON that does not parse to a Feature, or a feature with no
                                // centre, drops the row without a log.
                                if (feature != null) {
                                    val center =
                                        GeoJsonTransformer.fromFeatureGetCenter(feature)
                                    if (center != null) {
                                        val point = Point.fromLngLat(
                                            center.longitude,
                                            center.latitude
                                        )
                                        // Create a singular marker and add it to the provided feature collection
                                        val pkg = Feature.fromGeometry(point)

                                        // The result of row.g("id") is force-unwrapped, so a null
                                        // there throws and ends the whole mapping.
                                        pkg.setMarkerId(row.g("id")!!)

                                        // Next, determine the appropriate marker image to use for each package location.
                                        val isOpen = row.g(
                                            "completedAt"
                                        ) == null
                                        // The pin is "pin-open" when row.g("completedAt") returns
                                        // null, and "pin-closed" otherwise.
                                        pkg.addStringProperty("marker", if (isOpen) "pin-open" else "pin-closed")

                                        maxOneFeature.add(pkg)
                                    }
                                }
                            }
                        }
                    }

                    // toInt truncates the pair's second value, so a Long 3 or a Double 3.9 both
                    // become 3.
                    return  TaskPlacePinInfo(
                        maxOneFeature,
                        (results.second as Number).toInt()
                    )
                }
            }

            else -> {
                run {
                    val builder = owner as TaskPlacePinMapper
                    val results = resultsObject as Pair<*, *>
                    val jsonCache = jsonCacheObject as Map<String?, String?>

                    val taskRows: Iterable<k0> = results.first as Iterable<k0>
                    val features: MutableList<Feature> =
                        ArrayList()

                    for (taskRow in taskRows) {
                        val taskData = taskRow.i() as Map<String, Any>

                        // A row's own "marker" map takes precedence; the place lookup runs only
                        // when that value is missing or not a map.
                        val markerData: Map<String, Any>? = taskData["marker"] as? Map<String, Any>

                        var feature: Feature? = null

                        if (markerData != null) {
                            val coordinates = SPMarker(markerData).getCoordinates()
                            // Index 1 is used as longitude and index 0 as latitude: for [40.7,
                            // -74.0] the point gets longitude -74.0 and latitude 40.7.
                            val point = Point.fromLngLat(
                                coordinates[1],
                                coordinates[0]
                            )

                            feature = Feature.fromGeometry(point)
                            builder.applyMarkerStyle(feature, taskRow)
                        } else {
                            val placeId = taskData["place"] as? String

                            val placeJson =
                                if (placeId == null) null else jsonCache[placeId]

                            // A task with neither a marker nor a place string, or whose place is
                            // not in the cache, is logged by its "id" and yields no feature.
                            if (placeId == null || placeJson == null) {
                                Timber.e("No marker or place for task " + taskData["id"])
                            } else {
                                val placeFeature: Feature? =
                                    GeoJsonTransformer.fromGeoJsonGetFeature(placeJson)
                                if (placeFeature != null) {
                                    val center =
                                        GeoJsonTransformer.fromFeatureGetCenter(placeFeature)
                                    if (center != null) {
                                        val point = Point.fromLngLat(
                                            center.longitude,
                                            center.latitude
                                        )
                                        // Create a singular marker and add it to the provided feature collection
                                        val feature2 = Feature.fromGeometry(
                                            point
                                        )
                                        // Styling goes through TaskPlacePinMapper.applyMarkerStyle
                                        // for both marker-based and place-based pins, whereas kind
                                        // 0 sets marker properties inline.
                                        builder.applyMarkerStyle(feature2, taskRow)
                                        feature = feature2
                                    }
                                }
                            }
                        }
                        // Only non-null features are collected, so the list can be shorter than
                        // the row count while the pair's second value passes through unchanged.
                        feature?.let(features::add)
                    }

                    return  TaskPlacePinInfo(
                        features,
                        (results.second as Number).toInt()
                    )
                }
            }
        }
    }


}
