/*
 * Holds the map's location state as a view model: it switches on the map's location component,
 * cycles its camera tracking modes, and republishes location-engine callbacks and tracking changes
 * through observable live data. `activateLocationComponent` must succeed before `toggleCameraMode`
 * runs, because `locationComponent` is `lateinit` and is only assigned there. The camera mode
 * reaches `cameraModeData` along two paths: the user's toggle and the SDK's tracking listener. So
 * both paths end in the same stream. The companion helpers are stateless: they style the location
 * button, load a map style, and test whether a fix lies inside a location's circular region.
 */
package app.map

import android.content.Context
import android.location.Location
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.datepicker.TaggedClickListener
import app.events.DisposableViewModel
import app.observable.ObservableLiveData
import app.ui.ContextColorResolver
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mapbox.android.core.location.LocationEngine
import com.mapbox.android.core.location.LocationEngineCallback
import com.mapbox.android.core.location.LocationEngineResult
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.LocationComponent
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanmobile.R
import timber.log.Timber

open class LocationMapController : LocationEngineCallback<LocationEngineResult>,
    OnCameraTrackingChangedListener, DisposableViewModel() {

    companion object {

        /**
         * Gives the button a white background and a black-tinted fixed-location icon.
         * `DrawableCompat.wrap` lets the tint apply on older API levels. `checkNotNull` throws
         * `IllegalStateException` if the drawable resource cannot be loaded.
         */
        fun styleLocationFab(locationFab: FloatingActionButton, context: Context){
            locationFab.backgroundTintList =
                ContextColorResolver.getColorStateList(
                    context,
                    android.R.color.white
                )

            val drawable = DrawableCompat.wrap(checkNotNull(ContextCompat.getDrawable(context, R.drawable.ic_location_fixed_24dp)))
            DrawableCompat.setTint(drawable, ResourcesCompat.getColor(
                context.resources,
                R.color.black,
                context.theme
            )
            )
            locationFab.setImageDrawable(drawable)
        }

        fun setMapStyle(
            location: SPLocation?,
            mapboxMap: MapboxMap,
            onStyleLoaded: Style.OnStyleLoaded
        ){
            // If the location is null, or has no `mapStyleUrl` of its own, a fixed style URI is
            // used instead.
            val mapStyleUrl = location?.mapStyleUrl ?: "mapbox://styles/example-account/STYLE_ID_PLACEHOLDER"
            // The style loads asynchronously, and `onStyleLoaded` is called once it is ready.
            mapboxMap.setStyle(Style.Builder().fromUri(mapStyleUrl), onStyleLoaded)
        }

        /**
         * Returns false when either argument is null or the location has no circular region.
         * Otherwise the check goes to the region with latitude first, then longitude.
         */
        fun isInCircularRegion(location: Location?, spLocation: SPLocation?): Boolean{
            return if(location != null && spLocation != null){
                val region = spLocation.circularRegion ?: return false
                region.contains(location.latitude, location.longitude)
            }else false
        }
    }

    /**
     * Reading this before `activateLocationComponent` has assigned it throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var locationComponent: LocationComponent
    lateinit var symbolManager: SymbolManager

    /**
     * Receives `CameraMode` ints from both `toggleCameraMode` and `onCameraTrackingChanged`.
     */
    val cameraModeData = ObservableLiveData<Int>()
    /**
     * The Boolean asks for animation. `MapUpdateObserver2` eases the camera when it is true and
     * jumps when it is false. `pushLatLng` always sends true.
     */
    val latLngData = ObservableLiveData<Pair<com.mapbox.mapboxsdk.geometry.LatLng, Boolean>>()

    val selectedMarkerId = ObservableLiveData<String>()
    val locationResultData = ObservableLiveData<LocationEngineResult>()
    val exceptionData = ObservableLiveData<Exception>()
    var locationEngine: LocationEngine? = null

    fun addSymbol(mapboxMap: MapboxMap, symbolOptions: SymbolOptions) {
            // `getStyle` runs the action only once the style has loaded, handing it these symbol
            // options.
            mapboxMap.getStyle(StyleLoadAction(1, this, symbolOptions))
    }

    fun activateLocationComponent(mapboxMap: MapboxMap, style: Style, context: Context) {
        // The activation options need a fully loaded style. If this returns early,
        // `locationComponent` stays unassigned, and a later `toggleCameraMode` would throw.
        if (!style.isFullyLoaded) {
            return
        }

        val locationComponentOptions = LocationComponentOptions.builder(context)
            .elevation(5f)
            .build()

        val locationComponentActivationOptions =
            LocationComponentActivationOptions.builder(context, style)
                .locationComponentOptions(locationComponentOptions)
                .useDefaultLocationEngine(true)
                .build()

        locationComponent = mapboxMap.locationComponent

        // Activation must come before enabling the component or setting its modes. Starting with
        // `CameraMode.NONE` means the camera does not follow the user until the button is toggled.
        locationComponent.activateLocationComponent(locationComponentActivationOptions)

        locationComponent.isLocationComponentEnabled = true

        locationComponent.cameraMode = CameraMode.NONE

        locationComponent.renderMode = RenderMode.NORMAL

        // Registering here routes SDK-side tracking changes into `onCameraTrackingChanged`.
        locationComponent.addOnCameraTrackingChangedListener(this)
    }

    fun setupCompassClick(compassView: View, mapboxMap: MapboxMap) {
        mapboxMap.style?.let {
            // The compass only gets this click listener when the style is fully loaded at call
            // time. Otherwise this call leaves it without one.
            if(it.isFullyLoaded) {
                compassView.setOnClickListener(TaggedClickListener(8, this, mapboxMap))
            }
        }
    }

    fun toggleCameraMode(){
        Timber.v("Location Fab clicked")

        // Cycles through three states: any NONE variant goes to TRACKING, TRACKING goes to
        // TRACKING_COMPASS, and every other mode, such as TRACKING_COMPASS or TRACKING_GPS, goes
        // back to NONE.
        val cameraMode =
            when (locationComponent.cameraMode) {
                CameraMode.NONE,
                CameraMode.NONE_COMPASS,
                CameraMode.NONE_GPS -> CameraMode.TRACKING

                CameraMode.TRACKING -> CameraMode.TRACKING_COMPASS
                else -> CameraMode.NONE
            }

        locationComponent.cameraMode = cameraMode

        // The new mode is published after it is applied, so observers see the mode the component
        // now has.
        cameraModeData.value = cameraMode
    }

    fun pushLatLng(latLng: LatLng) { latLngData.value = Pair(latLng, true) }

    override fun onSuccess(result: LocationEngineResult?) {
        // Null results are dropped, so `locationResultData` never receives null.
        if (result != null) locationResultData.value = result
    }

    override fun onFailure(exception: Exception) {
        // The exception is published for observers before it is logged.
        exceptionData.value = exception
        Timber.e(exception, "Location Engine callback encountered an exception.")
    }

    /**
     * LocationComponent based.
     */
    override fun onCameraTrackingChanged(mode: Int) {
        Timber.d("camera tracking mode changed = %s", mode)
        // Mirrors modes set by the SDK into the same stream as the user's toggle, so the button
        // icon follows either source.
        cameraModeData.value = mode
    }

    override fun onCameraTrackingDismissed() { }
}
