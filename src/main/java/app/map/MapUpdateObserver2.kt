/*
 * A single `Observer` class whose constructor `mode` picks how each emitted value is read and
 * applied to the `MapFragment`. The modes cover five jobs: redrawing pins and the header or
 * toolbar, restyling the location button, moving the camera, reacting to location fixes, and
 * handling pin taps. Any other mode reloads the style for an `SPLocation`. Each value is cast
 * without a check to the type its mode expects, so an instance must only be attached to a stream
 * of matching type, or it throws `ClassCastException`. The location and pin-tap branches call
 * `pushLatLng` on the fragment's view model, which produces an animated camera pair of the kind
 * the camera branch consumes.
 */
package app.map

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import android.view.View
import androidx.lifecycle.Observer
import app.di2.AppSession
import app.models.PackagePin
import app.models.TaskPin
import app.nav.PaneMode
import app.packages2.PackageListFragment
import app.sync.StorageComponentImpl
import app.tasklist.TaskListFragment
import app.timetracking.DispatchRunnable
import app.toolbar.ToolbarConfig
import app.toolbar.ToolbarTitleConfig
import app.ui.ContextColorResolver
import com.mapbox.android.core.location.LocationEngineResult
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R

class MapUpdateObserver2(
    private val fragment: MapFragment,
    private val mode: Int
) : Observer<Any?> {
    /**
     * `mode` is fixed per instance, so each branch below serves one stream for the observer's
     * whole life.
     */
    override fun onChanged(toEmit: Any?) {
        when (mode) {
            // features update
            0 -> {
                val update = toEmit as MapUpdate
                // The features are wrapped in a collection and read back as a list for the style
                // loader. The safe call skips the redraw when the fragment has no map yet.
                val decoratedPinFeatures = FeatureCollection.fromFeatures(update.features).features()

                fragment.mapboxMap?.getStyle(TaskFeatureStyleLoader(fragment, decoratedPinFeatures, 1))

                val size = update.features.size
                val location = update.location
                val fetchedLocationName = location?.name

                val paneMode = fragment.paneType
                // In multi-pane layouts the in-map header is shown. The subtitle and header click
                // are set only when the location has a name. With a null name, the previous
                // subtitle and listener stay as they were.
                if (paneMode != PaneMode.SinglePane) {
                    fragment.binding.mapHomeHeader.visibility = View.VISIBLE
                    if(fetchedLocationName != null){
                        fragment.binding.mapHomeSubtitle.text = fetchedLocationName
                        fragment.binding.mapHomeSubtitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.ic_details_24dp, 0)
                        fragment.binding.mapHomeHeader.setOnClickListener(DrawerNavClickListener(fragment, 0))
                    }
                } else {
                    // In single-pane layout the in-map header is hidden, and the toolbar and
                    // filter bar are pushed through the fragment's subjects instead.
                    fragment.binding.mapHomeHeader.visibility = View.GONE

                    val component =
                        AppAccess.getDataStorageComponent(AppAccess.getAppContext())

                    // The toolbar is chosen by `symbolSource`. For task lists, the create flag is
                    // true only when a user, a session location, permissions for it and
                    // `createAssignment` are all present. Any missing piece gives false.
                    val toolbarModel2 = when (fragment.symbolSource) {
                        ListType.PackageList -> PackageListFragment().createToolbarModel(
                            false,
                            DrawerNavClickListener(fragment, 1),
                            null,
                            null,
                            null,
                            fragment.activity,
                            null /* the map keeps no list sort state: plain sort icon */
                        )
                        ListType.TaskList -> {
                            TaskListFragment.buildToolbarModel(
                                null,
                                DrawerNavClickListener(fragment, 2),
                                fragment.requireActivity(),
                                AppSession.getInstance().user?.let { user ->
                                    AppSession.getInstance().location?.let { loc ->
                                        user.getCurrentPermissions(loc)?.createAssignment
                                    }
                                } ?: false,
                                false,
                                null,
                                null,
                                null /* the map keeps no list sort state: plain sort icon */
                            )
                        }
                        else -> ToolbarConfig(
                            null, null, null
                        )
                    }

                    // Subscribers to `toolbarStateSubject` receive the new toolbar model.
                    fragment.toolbarStateSubject.onNext(toolbarModel2)

                    val component2 =
                        AppAccess.getDataStorageComponent(AppAccess.getAppContext())

                    val headerModel = when (fragment.symbolSource) {
                        ListType.PackageList -> {
                            // The cast to `StorageComponentImpl` throws `ClassCastException` if
                            // the storage component is another implementation.
                            PackageListFragment.buildHeader(
                                false,
                                (component2 as StorageComponentImpl).peopleDetailRepository,
                                fragment.context,
                                update.totalCount
                            )
                        }
                        ListType.TaskList -> {
                            TaskListFragment.buildFilterBarModel(
                                false,
                                fragment.requireContext(),
                                update.totalCount,
                                (component2 as StorageComponentImpl).peopleDetailPresenter,
                                fragment.toolbarController?.toolbar?.context ?: fragment.requireContext()
                            )
                        }
                        else -> {
                            // Sources other than package and task lists get an empty title.
                            ToolbarTitleConfig("", 0, null)
                        }
                    }

                    fragment.searchQuerySubject.onNext(headerModel)

                }
            }
            // camera mode change
            1 -> {
                val cameraMode = toEmit as Int
                val drawableRes: Int
                val tintRes: Int
                // Chooses the icon and tint per mode. For example, toggling from NONE gives
                // TRACKING, which shows the blue-tinted fixed icon. TRACKING_COMPASS shows the
                // blue compass icon. NONE and every other mode show the black fixed icon.
                when (cameraMode) {
                    CameraMode.NONE -> {
                        // `runOnUiThread` runs the runnable at once when already on the UI thread
                        // and posts it otherwise. Only the NONE case schedules it.
                        fragment.requireActivity().runOnUiThread(
                            DispatchRunnable(fragment, 20)
                        )
                        tintRes = R.color.black
                        drawableRes = R.drawable.ic_location_fixed_24dp
                    }
                    CameraMode.TRACKING -> {
                        tintRes = R.color.md_blue_100
                        drawableRes = R.drawable.ic_location_fixed_24dp
                    }
                    CameraMode.TRACKING_COMPASS -> {
                        tintRes = R.color.md_blue_100
                        drawableRes = R.drawable.ic_compass_24dp
                    }
                    else -> {
                        tintRes = R.color.black
                        drawableRes = R.drawable.ic_location_fixed_24dp
                    }
                }

                // Set selected drawable
                val drawable =
                    DrawableCompat.wrap(checkNotNull(
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            drawableRes
                        )
                    ))
                // The tint comes from `ContextColorResolver` with the fragment's context, then the
                // result replaces the location button's image.
                DrawableCompat.setTint(
                    drawable,
                    ContextColorResolver.getColor(
                        fragment.requireContext(),
                        tintRes
                    )
                )
                fragment.binding.mapToolbar.mapLocationFab.setImageDrawable(drawable)
            }
            // camera position change
            2 -> {
                // The Boolean picks an animated ease when true and an instant jump when false.
                // Only the target is set on the builder.
                val camLatLng = toEmit as Pair<LatLng, Boolean>
                val position = CameraPosition.Builder()
                position.target(camLatLng.first)
                if (camLatLng.second) fragment.mapboxMap.easeCamera(CameraUpdateFactory.newCameraPosition(position.build()))
                else fragment.mapboxMap.setCameraPosition(position.build())
            }
            // location update
            3 -> {
                val locationResult = toEmit as LocationEngineResult
                // `lastLocation` may be null, and `isInCircularRegion` then returns false, so a
                // missing fix takes the out-of-region path.
                val location = locationResult.lastLocation
                val circularRegion = AppSession.getInstance().location
                val isInCircularRegion = LocationMapController.isInCircularRegion(location, circularRegion)
                if(isInCircularRegion){
                    // The button is made visible only if it is hidden or hiding, so an already
                    // visible button is left alone.
                    if(fragment.binding.mapToolbar.mapLocationFab.isOrWillBeHidden){
                        fragment.binding.mapToolbar.mapLocationFab.visibility = View.VISIBLE
                    }
                    // if in region emit from current location
                    fragment.mapboxMap.locationComponent.forceLocationUpdate(location)
                    if(location != null) {
                        // This republishes the fix as an animated camera target through the view
                        // model's `latLngData`.
                        fragment.viewModel.pushLatLng(LatLng(location.latitude, location.longitude))
                    }
                } else {

                    // if not in region hide fab and move the camera to the region center
                    if (fragment.binding.mapToolbar.mapLocationFab.isOrWillBeShown) {
                        fragment.binding.mapToolbar.mapLocationFab.visibility = View.GONE
                    }

                    // retrieve default location
                    if (circularRegion != null) {
                        val center = circularRegion.circularRegion!!.center()
                        fragment.viewModel.pushLatLng(center)
                    }
                }
            }
            // pin click
            4 -> {
                val selectionEvent = toEmit as PinSelectionEvent
                val pinId = selectionEvent.markerId
                // The selected id is stored before the style check, so it is recorded even when
                // the map has no style.
                fragment.selectedSymbolId = pinId
                val style = fragment.mapboxMap.style
                style?.let {
                    // selection
                    val feature = selectionEvent.touchedFeature
                    val selectedMarkerSource =
                        style.getSourceAs<GeoJsonSource>("selected-marker-source")
                    val symbolLayer =
                        style.getLayer("unclustered-marker-layer")
                    // Both the layer and the source must exist to highlight. Otherwise
                    // highlighting is skipped, but the camera move, selection event and list
                    // scroll below still happen.
                    if (symbolLayer != null && selectedMarkerSource != null) {
                        // All unclustered markers are dimmed to half opacity, and only the touched
                        // feature is placed in `selected-marker-source`.
                        symbolLayer.setProperties(PropertyFactory.iconOpacity(0.5f));
                        selectedMarkerSource.setGeoJson(feature);
                    }

                    // push camera movement to view model so subscribers can move the camera
                    fragment.viewModel.pushLatLng(selectionEvent.touchedPoint)

                    // behavior for pins
                    when (fragment.symbolSource) {
                        // The pin id is wrapped in a type that matches the list the map is
                        // showing. Other sources emit nothing.
                        ListType.PackageList -> fragment.selectionSubject.onNext(
                            PackagePin(pinId)
                        )
                        ListType.TaskList -> fragment.selectionSubject.onNext(
                            TaskPin(pinId)
                        )
                        else -> {}
                    }

                    // if active scroll list to selected element
                    val singleItemController = fragment.singleItemController
                    if (singleItemController.active) {
                        val source = singleItemController.source
                        // -1 stands for "no position": there is no task controller, or the source
                        // is not a package or task list. Scrolling happens only for a real index.
                        val itemIdx = when (source) {
                            ListType.TaskList, ListType.PackageList -> {
                                singleItemController.taskController?.getAdapterItemPosition(pinId) ?: -1
                            }
                            else -> -1
                        }
                        if (itemIdx != -1) {
                            singleItemController.layoutManager.scrollToPosition(itemIdx)
                        }
                    }
                }
            }
            // location (theme) change
            else -> {
                // Reached for every mode other than 0 to 4. The value must be an `SPLocation`, and
                // the style action for it runs once the map's style is available.
                fragment.mapboxMap.getStyle(StyleLoadAction(3, fragment, toEmit as SPLocation))
            }
        }
    }
}
