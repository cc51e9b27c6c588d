/*
 * Carries a tapped map feature, its marker id and the touched coordinates.
 */
package app.map

import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.geometry.LatLng

data class PinSelectionEvent(
  val touchedFeature: Feature,
  val markerId: String,
  val touchedPoint: LatLng
)
