package app.map

import com.mapbox.mapboxsdk.plugins.annotation.Annotation
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolClickListener
import com.mapbox.mapboxsdk.plugins.annotation.Symbol

/**
 * A pin click recenters the map on the pin and publishes the pin as the selected marker.
 */
class SymbolClickListener(private val owner: PlaceShapeRenderer) : OnSymbolClickListener {
    override fun onAnnotationClick(annotation: Annotation): Boolean {
        val symbol = annotation as Symbol
        val latLng = symbol.latLng
        owner.pushLatLng(latLng)
        owner.selectedMarkerId.value = symbol
        // Returning true marks the click as consumed.
        return true
    }
}
