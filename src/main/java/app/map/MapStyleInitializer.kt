/*
 * Sets up the map's first style once Mapbox reports it loaded. It turns off transitions, adds an
 * empty clustered task source and a selected-marker source, and adds the symbol and circle layers
 * that draw them. TaskFeatureStyleLoader later fills the task source through the same source ID.
 * Meanwhile it asks the fused location provider for the last device fix. If that fix lies inside
 * the site's circular region, it turns on the location component and starts live updates through
 * the fragment's view model; otherwise it centers on the site.
 */
package app.map

import android.content.Context
import android.graphics.Color
import android.location.Location
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.mapbox.android.core.location.LocationEngineProvider
import com.mapbox.android.core.location.LocationEngineRequest
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.layers.TransitionOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.utils.ColorUtils
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanmobile.R

class MapStyleInitializer(
    private val context: Context,
    private val owner: MapFragment,
    private val location: SPLocation?,
    private val mapboxMap: MapboxMap,
) : Style.OnStyleLoaded {

    override fun onStyleLoaded(style: Style) {
        val context = context
        val owner = owner
        val mapboxMap = mapboxMap

        // --- Install initial style source/layers ---
        style.setTransition(TransitionOptions(0, 0, false))

        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        val locationQuery = fusedLocationClient.lastLocation
        // The success listener runs later, after this method's layers are queued, and
        // currentLocation may be null; it is passed to isInCircularRegion as it is.
        locationQuery.addOnSuccessListener { currentLocation: Location? ->
            val isUserRegion = LocationMapController.isInCircularRegion(currentLocation, location)
            // The style is checked again because this callback runs later, and the location
            // component needs a fully loaded style.
            if (isUserRegion && style.isFullyLoaded()) {
                owner.viewModel.activateLocationComponent(mapboxMap, style, context)

                // Determine the best location engine available for this device.
                val controller = owner.viewModel
                controller.locationEngine = LocationEngineProvider.getBestLocationEngine(context)
                // This asks for an update about every 1000 ms at high accuracy, only after the
                // device moves at least 1 m, and lets updates be held back up to 5000 ms.
                val request = LocationEngineRequest.Builder(1000L)
                    .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
                    .setDisplacement(1.0f)
                    .setMaxWaitTime(5000L)
                    .build()
                // The view model is the callback, so updates reach it on the main looper.
                // getLastLocation feeds it a fix through the same callback without waiting for the
                // first periodic update.
                controller.locationEngine?.requestLocationUpdates(
                    request, controller, context.mainLooper
                )
                controller.locationEngine?.getLastLocation(controller)
            } else {
                val splocation = location
                if (splocation != null) {
                    // Otherwise fall back to the site center
                    val siteCenter = splocation.circularRegion!!.center()
                    owner.viewModel.pushLatLng(siteCenter)
                    owner.viewModel.activateLocationComponent(mapboxMap, style, context)
                }
            }
        }

        // Task source starts empty, with clustering enabled
        owner.viewModel
        // The same empty list builds the first collection and is set again through setGeoJson, so
        // the source starts with no features.
        val features = ArrayList<Feature>()
        val fragmentContext = owner.requireContext()
        val taskCollection = FeatureCollection.fromFeatures(features)
        // With clustering on, Mapbox merges nearby points into cluster features that carry
        // point_count, while lone points keep their own properties.
        val clusterOptions = GeoJsonOptions().withCluster(true)
        val taskSource = GeoJsonSource("taskGeoJsonSourceId", taskCollection, clusterOptions)
        taskSource.setGeoJson(FeatureCollection.fromFeatures(features))
        style.addSource(taskSource)

        // Source for the selected marker, initially empty
        style.addSource(GeoJsonSource("selected-marker-source", FeatureCollection.fromFeatures(arrayOf<Feature>())))
        val unclusteredLayer = SymbolLayer("unclustered-marker-layer", "taskGeoJsonSourceId")
        // The icon name comes from each feature's marker property. The offset moves icons 4 px
        // left and 5 px down. The marker-id filter keeps out cluster features, which have no such
        // property.
        unclusteredLayer.setProperties(
            PropertyFactory.iconImage(Expression.get("marker")),
            PropertyFactory.iconAllowOverlap(true),
            PropertyFactory.iconTranslate(arrayOf(-4f, 5f)),
            PropertyFactory.iconRotationAlignment("viewport")
        )
        unclusteredLayer.setFilter(Expression.has("marker-id"))
        style.addLayer(unclusteredLayer)

        // Layer for the selected marker
        val selectedLayer = SymbolLayer("selected-marker-layer", "selected-marker-source")
        // This layer looks the same as the unclustered layer but reads selected-marker-source.
        // Because it is added later, it draws above the unclustered markers.
        selectedLayer.setProperties(
            PropertyFactory.iconImage(Expression.get("marker")),
            PropertyFactory.iconAllowOverlap(true),
            PropertyFactory.iconTranslate(arrayOf(-4f, 5f)),
            PropertyFactory.iconRotationAlignment("viewport")
        )
        selectedLayer.setFilter(Expression.has("marker-id"))
        style.addLayer(selectedLayer)

        // Add and style the clusters layer
        val clustersLayer = CircleLayer("cluster", "taskGeoJsonSourceId")
        clustersLayer.setProperties(
            PropertyFactory.circleColor(
                ContextCompat.getColor(fragmentContext, R.color.braintree_cardNumberColor)
            ),
            PropertyFactory.circleRadius(12f),
            PropertyFactory.circleStrokeWidth(1.75f),
            PropertyFactory.circleStrokeColor(
                ColorUtils.colorToRgbaString(Color.WHITE)
            )
        )
        // Only cluster features carry point_count, so this filter limits the circles to clusters.
        val pointCount = Expression.toNumber(Expression.get("point_count"))
        val clusterFilters = arrayOf(
            Expression.has("point_count"),
            Expression.gte(pointCount, Expression.literal(0))
        )
        clustersLayer.setFilter(Expression.all(*clusterFilters))
        style.addLayer(clustersLayer)

        // Add and style the cluster count layer
        val countLayer = SymbolLayer("count", "taskGeoJsonSourceId")
        // The label shows the cluster's point_count, so a cluster of 7 tasks reads "7". Ignoring
        // placement and allowing overlap keep the label shown over its circle.
        countLayer.setProperties(
            PropertyFactory.textField(Expression.toString(Expression.get("point_count"))),
            PropertyFactory.textSize(12f),
            PropertyFactory.textColor(Color.WHITE),
            PropertyFactory.textFont(arrayOf("Open Sans ExtraBold")),
            PropertyFactory.textIgnorePlacement(true),
            PropertyFactory.textAllowOverlap(true)
        )
        // It is added after the cluster layer, so the counts draw on top of the circles.
        style.addLayer(countLayer)
    }
}
