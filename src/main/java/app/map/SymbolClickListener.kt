/*
 * Clicking a pin centers the renderer on it and stores the pin's id as text in selectedMarkerId;
 * returning true marks the click as consumed.
 */
package app.map

import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolClickListener
import com.mapbox.mapboxsdk.plugins.annotation.Symbol

class SymbolClickListener(private val owner: PlaceShapeRenderer) : OnSymbolClickListener {
    override fun onAnnotationClick(annotation: Symbol): Boolean {
        val symbol = annotation
        val latLng = symbol.latLng
        owner.pushLatLng(latLng)
        owner.selectedMarkerId.value = symbol.id.toString()
        return true
    }
}
