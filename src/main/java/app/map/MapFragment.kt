/*
 * Shows pins on a Mapbox map above a list. It wires together a MapUpdateObserver view model, a
 * ListSourceController for the list and, in single-pane mode, a ToolbarBinder. The view model and
 * the list are built in onCreateView. The map arrives later, in onMapReady, once location
 * permission is granted; that is where the style is set and the view model's LiveData are
 * observed. Map clicks become PinSelectionEvents posted to errorPinState, and its observer uses
 * selectedSymbolId to select, ignore or clear a marker. MapView lifecycle calls are forwarded from
 * the fragment's own, and the list page size is raised to 500 while the view exists.
 */
package app.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.R
import app.databinding.MapAutoFitBaseBinding
import app.di2.AppSession
import app.di2.ViewModelProviderFactory
import app.nav.PaneMode
import app.packagelist.PageSizeManager
import app.scan.SwitchLambda
import app.toolbar.ToolbarBinder
import app.toolbar.ToolbarConfig
import app.toolbar.ToolbarTitleConfig
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.maps.widgets.CompassView
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.obmevia.sightplanlib.useCases.taskListMap.getMarkerId
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

class MapFragment : BaseFragment(), OnMapReadyCallback, MapboxMap.OnMapClickListener, AndroidPermissions.PermissionsReceiver {

    // Their setters keep off the JVM names of setSymbolSource/setPaneType below (a declaration clash).
    @set:JvmName("assignSymbolSource")
    var symbolSource: ListType = ListType.TaskList
    @set:JvmName("assignPaneType")
    var paneType: PaneMode? = null
    /**
     * selectionEvents holds the same subject instance, so anything emitted on selectionSubject
     * reaches subscribers of either field.
     */
    val selectionSubject = PublishSubject.create<Any>()
    val selectionEvents = selectionSubject
    /**
     * Id of the marker currently selected on the map. It is restored in onCreate, written in
     * onSaveInstanceState and reset to null by clearMapSources.
     */
    var selectedSymbolId: String? = null
    lateinit var singleItemController: ListSourceController
    lateinit var binding: MapAutoFitBaseBinding
    lateinit var viewModel: MapUpdateObserver


    /**
     * Assigned only in onMapReady, which may never run if permission is denied, so code that can
     * run earlier or on teardown checks isInitialized first.
     */
    lateinit var mapboxMap: MapboxMap
    private lateinit var viewModelFactory: ViewModelProviderFactory
    var toolbarController: ToolbarBinder? = null
    /**
     * Both subjects are handed to the ToolbarBinder; being BehaviorSubjects, they replay their
     * latest config to each new subscriber.
     */
    val searchQuerySubject = BehaviorSubject.create<ToolbarTitleConfig>()
    val disposables = CompositeDisposable()
    val toolbarStateSubject = BehaviorSubject.create<ToolbarConfig>()

    private lateinit var pageSizeManager: PageSizeManager

    /**
     * Does nothing when the source is unchanged. Before the view exists it only records the value,
     * which onCreateView then uses to build the view model observation and the list controller.
     */
    fun setSymbolSource(newSource: ListType) {
        if (symbolSource == newSource) return
        symbolSource = newSource

        if (::viewModel.isInitialized) {
            if (::mapboxMap.isInitialized) {
                // The old sources are emptied inside the style callback, before the view model
                // observes the new source, so pins and the selection from the previous source do
                // not linger.
                mapboxMap.getStyle { style ->
                    clearMapSources(style)
                    viewModel.observeSource(newSource)
                }
            } else {
                viewModel.observeSource(newSource)
            }
        }
        if (::singleItemController.isInitialized) {
            // The controller is only switched when its own source differs, which avoids reloading
            // the list for a value it already shows.
            if (singleItemController.source != newSource) {
                singleItemController.source = newSource
                singleItemController.switchSource(newSource)
            }
        }
    }

    /**
     * Writes only the argument bundle under "paneType" and does not touch the paneType property,
     * so it takes effect only if called before onCreate reads the arguments.
     */
    fun setPaneType(paneType: PaneMode) {
        wrappedArguments().putString("paneType", paneType.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to SinglePane when no name was stored; PaneMode.valueOf throws for a name
        // that is not one of its constants.
        arguments?.getString("paneType", "SinglePane")?.let {
            paneType = PaneMode.valueOf(it)
        }


        val dataComponent = AppAccess.getComponent(requireContext())
        viewModelFactory = dataComponent.createViewModelMap()
        pageSizeManager = dataComponent.packageListPageSizeManager()
        // The list page size stays at 500 while the map is shown; onDestroyView pushes the device
        // default back.
        pageSizeManager.pageSizeSubject.onNext(500)

        // A source saved by onSaveInstanceState overrides the default TaskList before onCreateView
        // starts observing it.
        savedInstanceState?.let {
            it.getString("symbolSource")?.let { source ->
                symbolSource = ListType.valueOf(source)
            }
        }
        selectedSymbolId = savedInstanceState?.getString("selectedSymbolId")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.map_auto_fit_base, container, false)

        viewModel = ViewModelProvider(this, viewModelFactory).get(MapUpdateObserver::class.java)
        viewModel.observeSource(symbolSource)
        viewModel.voiceStateUseCase.startListening()

        binding.map.viewModel = viewModel
        // MapView requires onCreate before getMapAsync, and the lifecycle methods below keep
        // forwarding the remaining calls.
        binding.map.mapView.onCreate(savedInstanceState)
        // Without permission the map is not requested here; if the activity can ask for
        // permission, the answer arrives in onPermissionResult, and otherwise no map is loaded.
        if (PermissionsManager.areLocationPermissionsGranted(context)) {
            binding.map.mapView.getMapAsync(this)
        } else if (activity is AndroidPermissions.LocationActivity) {
            (activity as AndroidPermissions.LocationActivity).requestLocationPermission(this)
        }
        // The controller is built for every pane mode, but its layout manager, snap helper, source
        // switch and active flag are set only in single-pane mode.
        singleItemController = ListSourceController(
            symbolSource,
            binding.map.mapRecyclerView,
            paneType
        )
        if (paneType == PaneMode.SinglePane) {
            val recycler = binding.map.mapRecyclerView
            recycler.layoutManager = singleItemController.layoutManager
            singleItemController.snapHelper.attachToRecyclerView(recycler)
            singleItemController.switchSource(singleItemController.source)
            singleItemController.active = true
        }
        // Multi-pane uses the activity-style app bar; single-pane shows the layout's own toolbar,
        // driven by a ToolbarBinder that subscribes at once.
        if (paneType != PaneMode.SinglePane) {
            binding.appBarBasicActivityToolbar.visibility = View.VISIBLE
        } else {

            binding.layoutToolbar.root.visibility = View.VISIBLE
            // toolbar controller for setting and updating toolbar text and action buttons (e.g. search)
            val toolbar = binding.layoutToolbar.obmeviaToolbar
            toolbarController = ToolbarBinder(toolbar, toolbarStateSubject, searchQuerySubject).apply { subscribe() }
        }
        if (paneType == PaneMode.SinglePane) {
            singleItemController.itemCallback = SwitchLambda(this, 16)
        }

        // Each new emptyPinState value reloads the list from its current source.
        viewModel.emptyPinState.observe(viewLifecycleOwner) {
            singleItemController.switchSource(singleItemController.source)
        }

        return binding.root
    }


    /**
     * viewModel is lateinit and set in onCreateView, so the guard covers a fragment destroyed
     * before its view was created.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        if (::viewModel.isInitialized) {
            viewModel.locationEngine?.removeLocationUpdates(viewModel)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.map.mapView.onDestroy()
        // cleanup toolbar controller for destruction
        toolbarController?.let {
            it.nextMenuId = 0
            it.searchView?.setOnQueryTextListener(null)
            it.searchView = null
            it.toolbar.menu.clear()
            it.subscriptions?.dispose()
            it.subscriptions = null
        }
        toolbarController = null
        if (::mapboxMap.isInitialized) mapboxMap.removeOnMapClickListener(this)

        // restore the default page size of the list adapters
        val appContext = AppAccess.getAppContext()
        // For example, a large-screen device that is not forced into single pane gets 500, while a
        // phone gets 100.
        pageSizeManager.pageSizeSubject.onNext(
            if (Device.isLargeScreenDevice(appContext) && !Device.isInForcedSinglePane(appContext)) 500 else 100
        )
        singleItemController.dispose()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.map.mapView.onLowMemory()
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
        mapboxMap.addOnMapClickListener(this)
        // Pushes the compass 64 dp down from the top and 8 pixels in from the right edge.
        mapboxMap.uiSettings.setCompassMargins(0, Device.dpToPx(64), 8, 0)


        val session = AppSession.getInstance()
        val location = session.location
        context?.let {
            LocationMapController.setMapStyle(
                    location, mapboxMap,
                    MapStyleInitializer(it, this, location, mapboxMap)
            )
            LocationMapController.styleLocationFab(binding.map.locationFab, it)
        }

        // The compass view is found by its tag, "compassView", so that the view model can attach a
        // click handler that acts on this map.
        val compassImage = binding.map.mapView.findViewWithTag<CompassView>("compassView")
        viewModel.setupCompassClick(compassImage, mapboxMap)

        // Every observer is tied to viewLifecycleOwner, so it is removed when the view is
        // destroyed, even though registration happens only after the map is ready.
        with(viewModel) {
            cameraModeData.observe(viewLifecycleOwner) {
                MapUpdateObserver2(this@MapFragment, 1).onChanged(it)
            }
            latLngData.observe(viewLifecycleOwner) { latLng ->
                MapUpdateObserver2(this@MapFragment, 2).onChanged(latLng)
            }
            // Trace: a click on A sets selectedSymbolId to A and calls handler 4; a second click
            // on A does nothing; a click on B sets it to B, then either calls handler 4 or, if the
            // event carries no touched feature, removes the selected marker and clears the id.
            errorPinState.observe(viewLifecycleOwner) {
                // selectedSymbolId is kept across events so a repeated click on the same marker
                // does nothing.
                if (selectedSymbolId == null) {
                    // no marker has been selected yet
                    selectedSymbolId = it.markerId
                    // id is this fragment's own id; when it equals R.id.taskTypeListItem, the
                    // selection is recorded but handler 4 is not called.
                    it.touchedFeature?.let { feature ->
                        if(id != R.id.taskTypeListItem)
                        {
                            MapUpdateObserver2(this@MapFragment, 4).onChanged(it)
                        }
                    }
                } else if (selectedSymbolId == it.markerId) {
                    // same marker has already been selected
                } else {
                    // new marker has been selected, de-select current selected marker
                    selectedSymbolId = it.markerId
                    if (it.touchedFeature == null) {
                        MapController.removeSelectedMarker(mapboxMap, viewModel)
                        selectedSymbolId = null
                    } else if(id != R.id.taskTypeListItem) {
                        MapUpdateObserver2(this@MapFragment, 4).onChanged(it)
                    }
                }
            }
            locationResultData.observe(viewLifecycleOwner) {
                MapUpdateObserver2(this@MapFragment, 3).onChanged(it)
            }
            loadingPinState.observe(viewLifecycleOwner) {
                MapUpdateObserver2(this@MapFragment, 5).onChanged(it)
            }
            // Sends the ready map, paired with false, into the pin-source BehaviorSubject, which
            // replays it to any later subscriber.
            pinSources.subject.onNext(mapboxMap to false)
        }

    }

    override fun onMapClick(point: LatLng): Boolean {
        val screenPoint = mapboxMap.projection.toScreenLocation(point)
        // Only the "unclustered-marker-layer" layer is queried, so clicks on other layers or on
        // empty map produce no event; when features overlap, the first one returned wins.
        val queriedFeatures = mapboxMap.queryRenderedFeatures(screenPoint, "unclustered-marker-layer")
        if (queriedFeatures.isNotEmpty()) {
            val selectedFeature = queriedFeatures[0]

            // get feature that was clicked and try to get it's origin id
            // if the id is null there is no point trying to select
            val selectedFeatureId = selectedFeature.getMarkerId()
            if (selectedFeatureId != null) {
                viewModel.errorPinState.value = PinSelectionEvent(
                        selectedFeature,
                        selectedFeatureId,
                        point
                )
            }
        }
        // Always returns true, so every map click is reported as consumed.
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.map.mapView.onSaveInstanceState(outState)
        outState.putString("symbolSource", symbolSource?.name)
        // The id is written only when non-null, so onCreate reads back null for "no selection".
        selectedSymbolId?.let { outState.putString("selectedSymbolId", it) }
    }

    /**
     * MapView needs these lifecycle calls to manage its rendering and resources, so each fragment
     * callback forwards to it after super.
     */
    override fun onStart() {
        super.onStart()
        binding.map.mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.map.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.map.mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        binding.map.mapView.onStop()
    }

    override fun onPermissionResult(requestedPermissionResultIdentifier: String, granted: Boolean) {
        if (granted) {
            // A granted permission starts the same async map load that onCreateView does; a denial
            // only shows a toast and leaves the map unloaded.
            binding.map.mapView.getMapAsync(this)
        } else {
            Toast.makeText(context, R.string.location_permission_not_granted, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Empties the task source and the selected-marker source; a source missing from the style is
     * skipped through ?., and the selection is reset so the next click starts fresh.
     */
    fun clearMapSources(style: Style) {
        val emptyFeatureCollection = FeatureCollection.fromFeatures(emptyList())
        (style.getSourceAs<GeoJsonSource>("taskGeoJsonSourceId"))?.setGeoJson(emptyFeatureCollection)
        style.getSourceAs<GeoJsonSource>("selected-marker-source")?.setGeoJson(FeatureCollection.fromFeatures(arrayOf()))
        selectedSymbolId = null
    }
}
