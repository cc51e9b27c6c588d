package app.map

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

/**
 * Undoes the pin highlight that MapUpdateObserver2's pin click draws (MapFragment's selection
 * observer): the unclustered pins get full opacity back and the selected-marker source is emptied.
 * Nothing changes while the style is not loaded.
 */
object MapController {

    @Suppress("UNUSED_PARAMETER")
    fun removeSelectedMarker(mapboxMap: MapboxMap, viewModel: MapUpdateObserver) {
        val style = mapboxMap.style ?: return
        style.getLayer("unclustered-marker-layer")?.setProperties(PropertyFactory.iconOpacity(1f))
        style.getSourceAs<GeoJsonSource>("selected-marker-source")
            ?.setGeoJson(FeatureCollection.fromFeatures(arrayOf<Feature>()))
    }
}
