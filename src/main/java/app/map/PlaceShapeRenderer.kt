package app.map

import android.content.Context
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.plugins.annotation.FillManager
import com.mapbox.mapboxsdk.plugins.annotation.LineManager
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.useCases.mapping.cartography.fill.PlaceOptionsFactory
import com.obmevia.sightplanlib.useCases.mapping.cartography.markers.GeoJsonTransformer
import timber.log.Timber

/**
 * The full-screen map's view model: the location/camera view model plus the mapbox fill and line
 * managers, with which it draws place shapes.
 */
class PlaceShapeRenderer : LocationMapController() {

  /**
   * Both managers must be assigned before drawPlaceShape runs, or it throws
   * UninitializedPropertyAccessException.
   */
  lateinit var fillManager : FillManager
  lateinit var lineManager : LineManager

  /**
   * One feature from geoJson gives a fill and a line, both created from the same place geometry.
   */
  fun drawPlaceShape(place : SPPlace, geoJson: String, parentId: String?, context: Context) {
    // get the feature for the place first
    val feature: Feature? = GeoJsonTransformer.fromGeoJsonGetFeature(geoJson)

    // must exist!
    if (feature == null) {
      // Without a feature there is no geometry, so neither fill nor line is created for this
      // place.
      Timber.e("Failed to get GeoJson for place [%s]", place.docId())
      return
    }

    // add props to the feature so we keep track of which place we have selected!
    feature.addStringProperty("FEATURE_PLACE_ID", place.document?.b)
    // Map taps can read these keys back from the feature to find the place and its parent.
    feature.addStringProperty("FEATURE_PLACE_PARENT_ID", parentId)

    // get the lines/fills/whatevers
    val (fillOptions, lineOptions) = PlaceOptionsFactory.optionsForPlace(
      place,
      feature.geometry(),
      context
    )
    fillManager.create(fillOptions)
    lineManager.create(lineOptions)
  }
}
