/*
 * Maps one stream element to a result chosen by the integer kind, fixed per instance: a GeoJSON
 * point string, or an Observable built from a session, change set or location. The factories pass
 * the five companion instances to map and switchMap.
 */
package app.pipeline

import accesscontrol.ModelChangeEmitter
import app.session2.AppSession
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.LocationModelChangeObservable
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.useCases.mapping.cartography.SwitchingCallback
import com.obmevia.sightplanlib.useCases.mapping.cartography.markers.GeoJsonTransformer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

class LocationMapper(
    private val kind: Int
) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        return when (kind) {
            // Point.fromLngLat takes longitude first, so the center coordinate goes in that order,
            // and the feature is returned as a JSON string.
            0 -> (t as SPLocation).let { location ->
                val coordinate = GeoJsonTransformer.getLocationCenterCoordinate(location)
                Feature.fromGeometry(Point.fromLngLat(coordinate.longitude, coordinate.latitude)).toJson()
            }
            1 -> {
                (t as AppSession).let { session ->
                    val location = ModelProvider.modelForId(session.lastLocationId) as? SPLocation
                    // When the session's last location id resolves to no SPLocation, an empty
                    // Observable is returned, so a switchMap over it emits nothing for that
                    // session.
                    if (location != null) LocationModelChangeObservable(location) else Observable.empty<Any>()
                }
            }
            2 -> {
                Observable.create(ModelChangeEmitter(t as ChangeSet, 1))
            }
            3 -> {
                Observable.create(SwitchingCallback(t as SPLocation, 18))
            }
            else -> {
                // Any kind other than 0 to 3 lands here and expects an AppSession; another input
                // type throws ClassCastException.
                Observable.create(SwitchingCallback(t as AppSession, 19))
            }
        }
    }

    companion object {
        val centerGeoJson = LocationMapper(0)
        val locationChanges = LocationMapper(1)
        val changeSetStream = LocationMapper(2)
        val locationEmitter = LocationMapper(3)
        val sessionEmitter = LocationMapper(4)
    }
}
