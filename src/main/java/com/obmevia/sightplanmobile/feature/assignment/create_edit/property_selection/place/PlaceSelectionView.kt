/*
 * Runs a place picker for one location: a stacked list of the site's place hierarchy, plus a map
 * that can be shown above it. Places come from the site's place navigator into adapters held by
 * PlaceHierarchyAdapterStackHandler. Tapping a row either opens its children, sliding two
 * RecyclerViews that trade roles after each animation, or selects the place. In map mode, panning
 * picks the most nested place under the pin after a debounce. Selections go to a
 * TaskEditPlaceListener and out as PlaceChangedEvent on EventBus, and TextHolder events swap in a
 * filter adapter. The host must forward the map lifecycle calls and call configurePlacesToolbar
 * before mode or action-view events arrive.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.LocaleListCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.assets3.AssetMapsResponseValues
import app.assets3.GetAssetsForPlaceAndTypeInteractor
import app.assets3.LocationPlaceTypeRequestValues
import app.ui.ContextColorResolver
import com.google.android.gms.location.LocationServices
import com.mapbox.android.core.location.LocationEngineResult
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.maps.widgets.CompassView
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.AssetTypeRepository
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.SPAssetType
import com.obmevia.sightplanlib.model.location.PlaceNavigator
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.location.SPSite
import com.obmevia.sightplanlib.useCases.mapping.cartography.PlaceCartographer
import com.obmevia.sightplanlib.useCases.mapping.cartography.SuggestedPlaceUtils
import com.obmevia.sightplanlib.useCases.mapping.cartography.markers.GeoJsonTransformer
import com.obmevia.sightplanlib.useCases.mapping.displayNodes.PlaceDisplayNode
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.conductorControllers.ActionViewCollapseRequestListener
import com.obmevia.sightplanlib.util.ui.conductorControllers.FlagState
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.SelectNewAssetDialogFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.SelectNewAssetDialogSelection
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.UpdateViewListener
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.dialogs.AssetLinkRemoveDialog
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams
import app.databinding.MapListBinding2
import app.status.TwoButtonDialogParams
import app.event.TextHolder
import app.map.DefaultListObservable
import app.map.LocationMapController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.task2.ProgressHolder
import app.database2.ModelRepository
import app.search.SearchLayoutHandler
import app.search.SearchLayoutUpdate
import app.search.SearchLayoutViews
import app.di2.AppSession
import timber.log.Timber
import app.media2.TypefaceSpan as CustomTypefaceSpan
import app.media2.Throttler

/**
 * currentPlaceSelectionId and currentMarkerCoordinates are read back only through the arguments
 * bundle in init, and coordinates are a [latitude, longitude] pair. isTaskAssigned sends a row tap
 * into the asset check flow. categoryId is the key looked up in each asset type's
 * categoryMappings. isEdit true adds a confirmation dialog before a list tap changes the place.
 */
@SuppressLint("ViewConstructor")
class PlaceSelectionView(private val activity: AppCompatActivity
                         , context: Context
                         , private val location: SPLocation
                         , currentPlaceSelectionId: String?
                         , currentMarkerCoordinates: DoubleArray?
                         , private val placeholderType: List<String>?
                         , private val openedFromPlaceholder: Boolean
                         , private val layoutInflater: LayoutInflater
                         , private val isTaskAssigned : Boolean
                         ,private val categoryId: String?
                         ,private val isEdit: Boolean?) : ConstraintLayout(context)
    , Animator.AnimatorListener
    , PlaceAdapterListener.OnUpdate
    , OnMapReadyCallback
    , MapboxMap.OnMoveListener
    , UpdateViewListener
    , AndroidPermissions.PermissionsReceiver,
    AssetLinkRemoveDialog.AssetLinkRemoveDialogInterface,
    SelectNewAssetDialogFragment.ChooseNewAssetDialogInterface{
    // Holds the last place tapped in a list. The dialog callbacks (onPositiveClicked,
    // onOptionSelectedNewAsset) read it after the tap has returned, so it must be set before any
    // dialog is shown.
    private var selectedPlaceId: String? = null
    /*
    Modes
        ListOnly:
             Only show a single recycler view with back press navigation.
        MapAndHierarchy:
            The top 2/3rds of the screen are a map view. The bottom 1/3rd contains a top navigation bar and simplified
            RecyclerView which shows back-press navigation for nested levels, but selection from tapping map icons.
             */
    enum class PlaceSelectionViewMode {
        MapAndHierarchy
        , ListOnly;

        /**
         * Only MapAndHierarchy shows the map; any other mode falls into else and hides it.
         */
        fun mapVisible(): Boolean {
            return when (this) {
                MapAndHierarchy -> true
                else -> false
            }
        }
    }

    // The view starts in list-only mode. lastMapVisibility also starts false, so the first
    // setMapVisibility(false) returns without animating.
    private var currentMode = PlaceSelectionViewMode.ListOnly

    // Both animator sets are rebuilt by prepareAnimatorsPush or prepareAnimatorsPop just before
    // they start. Left slides to a child list and Right slides back to a parent. Both are
    // lateinit, so they are only valid after the first push or pop.
    private lateinit var recyclerViewAnimationsLeft: AnimatorSet
    private lateinit var recyclerViewAnimationsRight: AnimatorSet

    // Stack of list adapters with the root at the bottom. The bottom adapter carries the suggested
    // places, and peek() is the adapter shown when not searching.
    private lateinit var stackHierarchyHandler: PlaceHierarchyAdapterStackHandler
    // Search results adapter, swapped into the visible list only while inSearchMode is true.
    private lateinit var filterAdapter: SimplifiedPlaceAdapter
    private var taskEditPlaceListener: TaskEditPlaceListener? = null
    private var collapseRequestListener: ActionViewCollapseRequestListener? = null

    // Both animator sets share this view as listener, so these flags tell onAnimationStart which
    // direction ran. didPop is cleared at start and didPush at end.
    private var didPop: Boolean = false
    private var didPush: Boolean = false

    // The next list receives the new adapter and slides in. onAnimationEnd then swaps the two
    // references, so currentHierarchyPlaceView always names the list on screen.
    private lateinit var nextHierarchyPlaceView: RecyclerView
    private lateinit var currentHierarchyPlaceView: RecyclerView

    private var listDrawable: Drawable? = null
    private var mapDrawable: Drawable? = null

    private var navigationIcon: Drawable? = null

    // The last visibility applied by setMapVisibility, used to skip calls that would not change
    // anything.
    private var lastMapVisibility = false
    private var inSearchMode = false

    // Assigned only in onMapReady. Methods that can run earlier guard with
    // ::mapboxMap.isInitialized.
    private lateinit var mapboxMap: MapboxMap
    // A DefaultListObservable created in init. Its LiveData is observed from
    // handleViewModelSubscriptions once the map is ready.
    private lateinit var viewModel: LocationMapController
    lateinit var binding: MapListBinding2
        private set
    // Created in onMapReady, so the lookups findMostNestedPlaceUnderPoint and
    // findAllFeaturesAroundPoint need the map to be ready first.
    private lateinit var placeCartographer: PlaceCartographer
    private lateinit var placeNavigator: PlaceNavigator

    // Set by a map move or a list tap. Once it is true, setNoLocationHintIsVisible ignores every
    // later call, so the hint never comes back for this view instance.
    private var locationHintPermanentlyRemoved = false

    // Main-looper handler shared by the move debouncer and the deferred node drawing posted from
    // onMapReady.
    private val uiHandler = Handler(Looper.getMainLooper())

    // Throttles camera movement handling so the place under the crosshair is not looked up on every map movement.
    // Throttler's fields: intervalMs = the delay, enabled = count calls, thresholdX = calls per run,
    // thresholdY = calls remaining, running = track the first call, finished/cancelled = first/later
    // call seen, callback = the settle runnable that resets them.
    private val mapChangeDeBouncer = Throttler(uiHandler).apply {
        intervalMs = MAP_DEBOUNCE_TIME.toLong()
        enabled = true
        thresholdX = -1
        running = true
    }

    // Used to delay the selection of the correct place for camera position in the adapter. We delay until after the
    // map setup is complete.
    private var pendingSuggestedPlaceIdQuery: String? = null
    private var pendingSuggestedLatLngQuery: LatLng? = null

    private lateinit var searchLayoutHandler: SearchLayoutHandler

    // Holds arguments to be retrieved in the init block of the view.
    private val arguments = Bundle()
    // The [latitude, longitude] of the point under the pin, or the coordinates passed in.
    // setNewSelectedHierarchy clears it, so a list selection replaces any point picked on the map.
    private var currentTaskCoordinates: DoubleArray? = null
    // True between onAnimationStart and onAnimationEnd. It blocks back navigation and makes
    // isReady() return false.
    private var inAnimation = false

    // Assigned in configurePlacesToolbar. setMapVisibility and onActionViewChangeEvent write to
    // it, so that call has to come first.
    private lateinit var modeMenuItem: MenuItem

    // The bundle is filled before init() runs, because init() reads both keys back from it.
    init {
        arguments.putString(CURRENT_PLACE_SELECTION_ID, currentPlaceSelectionId)
        arguments.putDoubleArray(CURRENT_MARKER_ID, currentMarkerCoordinates)
        init()
    }

    // A place id takes priority over a point, and with neither the default list is used. For a
    // point, only the place ids whose features surround it are ranked by distance. Example: with
    // suggestToId "A" and a LatLng both given, suggestions come from "A" and the point is ignored.
    private fun buildAndSetSuggestedPlaces(suggestToId: String?, latLngForEmptySuggestList: LatLng?) {
        var closestPlaces = emptyList<String>()
        when {
            suggestToId != null -> {
                closestPlaces = SuggestedPlaceUtils.closestPlacesWithSelectedPlace(suggestToId, placeNavigator)
            }
            latLngForEmptySuggestList != null -> {
                val placeIds = placeCartographer.findAllFeaturesAroundPoint(latLngForEmptySuggestList)
                closestPlaces = SuggestedPlaceUtils.closestPlacesToCoordinate(placeIds, latLngForEmptySuggestList, placeNavigator)
            }
            // Reached only when both inputs are null, because the two branches above take every
            // other case. It sets the default list and returns early.
            suggestToId == null && latLngForEmptySuggestList == null -> {
                Timber.v("Null place / point coordinates. Setting default suggestion.")
                stackHierarchyHandler.bottom().setSuggestedPlaces(SuggestedPlaceUtils.getNoQuerySuggestedList(placeNavigator))
                return
            }
        }
        stackHierarchyHandler.bottom().setSuggestedPlaces(closestPlaces)
    }

    // Computes the place's center from its geometry and queues it on the view model. The camera
    // moves when latLngData reaches handleCameraPosition, which drops the position if the map is
    // not ready. A null id throws.
    private fun centerCameraOnPlace(placeId: String?) {
        GeoJsonTransformer.fromPlaceGetCenter(placeId!!, location).let {
            viewModel.pushLatLng(it)
        }
    }
    // Waits synchronously (blockingGet) for the interactor's answer for this location, place and
    // category-mapped asset types. An empty assetMaps result shows the remove-link dialog, and any
    // match shows the select-new-asset dialog. Both dialogs call back into this view.
    private fun checkIfAnyAssetsForTaskPlaceAndTaskCategory(selectedPlaceId: String?, categoriesForAssetTypes : List<String>){
        //send the selected Place, Task category and Site
        val locationRequest =
            LocationPlaceTypeRequestValues(location.docId()!!,selectedPlaceId,categoriesForAssetTypes)
        val useCase = GetAssetsForPlaceAndTypeInteractor()
        val responseValue = useCase.execute(locationRequest).blockingGet() as AssetMapsResponseValues

        if(responseValue.assetMaps.isEmpty()){
            showRemoveAssetLinkDialog()
        }else{
            showSelectNewAssetDialog()
        }

    }
    // Brings the list back to the root. When nested, the visible adapter is put on top of a fresh
    // root and then popped, so the normal pop path slides back and sets the title. Example: stack
    // [root, A, B] is cleared to [root], B is pushed on top, and the pop shows root again.
    private fun configureAdapterStackForMode(mode: PlaceSelectionViewMode) {
        if(stackHierarchyHandler.size() > 1){
            val adapter = stackHierarchyHandler.peek()
            stackHierarchyHandler.clear()
            stackHierarchyHandler.push(placeNavigator.getRootPlace().docId(), placeholderType)
            stackHierarchyHandler.push(adapter)
            popCurrentPlaceList(false)
        } else {
            // With only the root present, the root adapter is recreated and swapped in directly,
            // without any animation.
            stackHierarchyHandler.clear()
            stackHierarchyHandler.push(placeNavigator.getRootPlace().docId(), placeholderType)
            currentHierarchyPlaceView.swapAdapter(stackHierarchyHandler.peek(), false)
        }
        if (mode.mapVisible()) {
            // Suggest places around the current selection or, without one, around the current task coordinates.
            buildAndSetSuggestedPlaces(
                stackHierarchyHandler.getCurrentSelectedPlace(),
                when {
                    currentTaskCoordinates != null -> fromCoordinatesGetLatLng(currentTaskCoordinates!!)
                    else -> null
                }
            )
        }
        // The bottom adapter's suggestion mode follows map visibility, so suggestions are marked
        // only while the map is shown.
        stackHierarchyHandler.bottom().setInSuggestionMode(mode.mapVisible())

        // The list is back at the root here, so the back arrow is removed and the title is taken
        // from the new top adapter.
        binding.toolbar.navigationIcon = null
        binding.toolbar.title = stackHierarchyHandler.peek().getName()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    // Maps a camera mode to the location button's icon and tint. TRACKING_COMPASS gives the
    // compass icon in primary_dark. TRACKING gives the searching icon in primary_dark. NONE and
    // any other mode give the searching icon in primary, and NONE also resets the map to north
    // once the map exists.
    fun handleCameraModeEvent(mode: Int) {
        @ColorRes var colorInt = R.color.primary
        @DrawableRes var drawable = R.drawable.ic_location_searching_black_24dp
        when(mode) {
            CameraMode.TRACKING_COMPASS -> {
                drawable = R.drawable.ic_explore_black_24dp
                colorInt = R.color.primary_dark
            }
            CameraMode.TRACKING -> {
                colorInt = R.color.primary_dark
            }
            CameraMode.NONE -> {
                if (::mapboxMap.isInitialized) {
                    this.activity.runOnUiThread { handleResetNorth() }
                }
            }
        }

        val wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(this.context, drawable)!!)
        DrawableCompat.setTint(wrappedDrawable, ContextColorResolver.getColor(this.context, colorInt))
        binding.addButton.setImageDrawable(wrappedDrawable)
    }

    // Old observers are removed first, because onMapReady runs on each onStart that requests the
    // map and repeated calls would otherwise stack duplicate observers. All four observers are
    // tied to the activity's lifecycle.
    private fun handleViewModelSubscriptions() {
        viewModel.cameraModeData.removeObservers(activity)
        viewModel.latLngData.removeObservers(activity)
        viewModel.locationResultData.removeObservers(activity)
        viewModel.exceptionData.removeObservers(activity)
        viewModel.cameraModeData.observe(activity) { handleCameraModeEvent(it) }
        viewModel.latLngData.observe(activity) { handleCameraPosition(it) }
        viewModel.locationResultData.observe(activity) { handleLocationUpdate(it) }
        viewModel.exceptionData.observe(activity) { handleLocationFailure(it) }
    }

    // Wires the layout, theme colours, the first list adapter, the search layout and the filter
    // adapter. It must run before anything touches binding. Map setup is not done here; it waits
    // for onStart and onMapReady.
    private fun init() {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.map_list, this, true)
        val listObservable = DefaultListObservable()
        viewModel = listObservable
        binding.setModel(listObservable)
        binding.iconImage.visibility = View.VISIBLE
        binding.iconImage.alpha = PIN_FULL_ALPHA
        // resultsList starts as the off-screen list and itemList as the visible one; their roles
        // swap after each slide.
        nextHierarchyPlaceView = binding.resultsList
        currentHierarchyPlaceView = binding.itemList
        navigationIcon = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_arrow_back_black_24dp,
                context.theme)
        // Tints the back arrow with the theme's colorAccent, the same colour the toolbar title
        // gets just below.
        navigationIcon?.let {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
            val color = typedValue.data
            it.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        binding.toolbar.setTitleTextColor(with(context) {
            val typedValue = TypedValue()
            theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
            typedValue.data
        })
        binding.toolbar.setNavigationOnClickListener { view -> handleNavigationClick(view) }

        // A location without a site, root place or place navigator throws here.
        val site: SPSite = location.site!!
        val rootModel: BaseModel = site.rootPlace()!!
        placeNavigator = site.placeNavigator!!
        stackHierarchyHandler = PlaceHierarchyAdapterStackHandler(context, placeNavigator, this, this)

        // If there is an existing selection, we need to push its parent onto the stack.
        var defaultAdapterId: String? = rootModel.docId()
        arguments?.let {
            val currentPlaceSelectionId = it.getString(CURRENT_PLACE_SELECTION_ID)
            val coordinates = it.getDoubleArray(CURRENT_MARKER_ID)
            var hasExplicitPosition = false
            var latLng: LatLng? = null

            // Retrieve coordinates. When there is a coordinate AND a place selection, the camera is not moved to the place.
            if (coordinates != null) {
                currentTaskCoordinates = coordinates
                hasExplicitPosition = true
                latLng = fromCoordinatesGetLatLng(coordinates)
            }

            // Is there a current place ID? If so, we need to set that directly and set the parent to which we must navigate.
            if (com.facebook.imageutils.UiHelpers.hasText(currentPlaceSelectionId)) {
                defaultAdapterId = placeNavigator.getParentId(currentPlaceSelectionId)
                if (!hasExplicitPosition) {
                    centerCameraOnPlace(currentPlaceSelectionId)
                }
            }

            stackHierarchyHandler.setCurrentSelectedPlace(currentPlaceSelectionId, hasExplicitPosition)
            // Both pending queries are kept until handleDrawNodes, which uses whichever is
            // non-null once the map has drawn its nodes.
            pendingSuggestedPlaceIdQuery = currentPlaceSelectionId
            pendingSuggestedLatLngQuery = latLng
            // Passed coordinates keep the pin fully opaque, because the selection is the map
            // point. Without them the pin is dimmed, since the selection comes from a place
            // instead.
            setPinOpacity(!hasExplicitPosition)
        } ?: run {
            pendingSuggestedPlaceIdQuery = null
            pendingSuggestedLatLngQuery = null
            setPinOpacity(true)
        }

        // The first adapter pushed is the selection's parent, or the root when nothing is
        // selected.
        val baseAdapter = stackHierarchyHandler.push(defaultAdapterId, placeholderType)
        binding.toolbar.title = baseAdapter.getName()

        // The back arrow appears only when that first list sits below the root.
        if(stackHierarchyHandler.inNestedState()){
            binding.toolbar.navigationIcon = navigationIcon
        }

        val searchTitleText = context.getString(R.string.search_title)
        val searchTitleTextSpan = SpannableStringBuilder(searchTitleText)
        // fakeTypeFace holds the title's length, which is the end index of every span below. An
        // empty title gets no spans.
        val fakeTypeFace = searchTitleTextSpan.length
        val searchIcon = ResourcesCompat.getFont(context, R.font.fa_regular_400)!!
        if (fakeTypeFace != 0) {
            val customTypeface: CustomTypefaceSpan
            if (fakeTypeFace != 0) {
                customTypeface = CustomTypefaceSpan(searchIcon)
                customTypeface.fakeStyleEnabled = true
                // The bundled font covers the whole title, with fake styling enabled on the span.
                searchTitleTextSpan.setSpan(customTypeface, 0, fakeTypeFace, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // The theme's secondary text colour is applied over the same whole-title range below.
        val colorInt = with(context) {
            val typedValue = TypedValue()
            theme.resolveAttribute(R.attr.secondaryTextColor, typedValue, true)
            typedValue.data
        }

        if (fakeTypeFace != 0) {
            androidx.core.content.HashAndTextUtils.setForegroundColor(colorInt, searchTitleTextSpan, 0, fakeTypeFace, 0)
        }
        // The search layout handler receives the list that is visible at this point (itemList),
        // together with the empty view and progress bar. updateView posts updates to it.
        searchLayoutHandler = SearchLayoutHandler(SearchLayoutViews(currentHierarchyPlaceView, binding.noResults.emptyView, binding.progressBar, searchTitleTextSpan, 0))
        currentHierarchyPlaceView.swapAdapter(baseAdapter, false)
        // Search results use their own listener. A drill-down from the results clears the whole
        // stack before pushing the chosen place, and a tap clears the filter with refresh(null)
        // after selecting. isReady is always true here, unlike this view's isReady, which waits
        // for the slide animation to end.
        filterAdapter = SimplifiedPlaceAdapter(placeholderType, context, rootModel.document!!.b, placeNavigator, stackHierarchyHandler, object : PlaceAdapterListener {
            override fun isReady(): Boolean {
                return true
            }
            override fun onPlacesListItemSubnavClick(placeId: String) {
                stackHierarchyHandler.clear()
                this@PlaceSelectionView.onPlacesListItemSubnavClick(placeId)
            }

            override fun onPlacesListItemClick(placeId: String, position: Int) {
                this@PlaceSelectionView.onPlacesListItemClick(placeId, position)
                filterAdapter.refresh(null)
            }


        }, this)

    }

    // The Boolean chooses the movement: true eases the camera and false jumps straight there.
    // Positions that arrive before onMapReady are dropped, not queued.
    fun handleCameraPosition(data: kotlin.Pair<LatLng, Boolean>) {
        if (::mapboxMap.isInitialized) {
            val cameraPositionBuilder = CameraPosition.Builder()
                    .target(data.first)
            if(data.second){
                mapboxMap.easeCamera(CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()))
            } else {
                mapboxMap.cameraPosition = cameraPositionBuilder.build()
            }
        }
    }

    // A fix inside the location's circular region is forced into the location component, and the
    // method returns. A fix outside it, or any fix before the map is ready, hides the location
    // button.
    fun handleLocationUpdate(locationResult: LocationEngineResult) {
        val location = locationResult.lastLocation
        if (::mapboxMap.isInitialized) {
            if (LocationMapController.isInCircularRegion(location, this.location)) {
                mapboxMap.locationComponent.forceLocationUpdate(location)
                return
            }
        }
        if (binding.addButton.isOrWillBeShown) {
            binding.addButton.visibility = View.GONE
        }
    }
    // Shows the no-location hint, unless a map move or a list tap has already removed it for good.
    fun handleLocationFailure(exception: Exception) {
        Timber.v(exception,"Location Engine failure")
        setNoLocationHintIsVisible(true)
    }

    // Here location is the session location passed from onMapReady and lastLocation is the device
    // fix. Inside the region, the location component is activated at once. Outside it, the camera
    // is first queued to the region centre. When location is null and the first check fails,
    // nothing is activated.
    private fun handleMapReadyLocation(location: SPLocation?, mapboxMap: MapboxMap, style: Style, lastLocation: Location?) {
        if (LocationMapController.isInCircularRegion(lastLocation, location)) {
            viewModel.activateLocationComponent(mapboxMap, style, context)
        } else if ((location != null)) {
            viewModel.pushLatLng(location.circularRegion!!.center())
            viewModel.activateLocationComponent(mapboxMap, style, context)
        }
    }

    // Runs after onMapReady has returned, through the handler post. Pending suggestions are
    // therefore resolved only after both nodes are drawn, and each pending query is used once and
    // then cleared.
    private fun handleDrawNodes(markerNode: PlaceDisplayNode?, siteNode: PlaceDisplayNode?) {
        if (markerNode != null) {
            placeCartographer.drawNode(markerNode)
        }
        if (siteNode != null) {
            placeCartographer.drawNode(siteNode)
        }

        if (pendingSuggestedLatLngQuery != null || pendingSuggestedPlaceIdQuery != null) {
            buildAndSetSuggestedPlaces(pendingSuggestedPlaceIdQuery, pendingSuggestedLatLngQuery)
            pendingSuggestedPlaceIdQuery = null
            pendingSuggestedLatLngQuery = null
        } else {
            stackHierarchyHandler.bottom().setSuggestedPlaces(SuggestedPlaceUtils.getNoQuerySuggestedList(placeNavigator))
        }
    }

    // Writes the animated fraction into the guideline. The same layout params are then assigned
    // back so the view requests a new layout; without that step the changed fraction would not be
    // laid out.
    private fun handleGuidelineAnimation(guidelineAnimator: ValueAnimator, valueAnimator: ValueAnimator) {
        (binding.guideline.layoutParams as ConstraintLayout.LayoutParams).guidePercent = guidelineAnimator.animatedValue as Float
        binding.guideline.layoutParams = binding.guideline.layoutParams
    }

    // Needs mapboxMap to be initialised. handleCameraModeEvent checks this before posting the
    // call.
    fun handleResetNorth() {
        mapboxMap.resetNorth()
    }
    private fun handleNavigationClick(view: View) {
        onHierarchyNavigationClicked()
    }

    private fun handleModeMenuClick(item: MenuItem): Boolean {
        onModeSwitchClicked()
        return true
    }

    // Runs from the debounced move end. A map move restores the pin to full alpha and removes the
    // hint for good. The place is then chosen at the pin's bottom-centre, not at the map centre.
    // Example: a pin at left 100 with width 40 and bottom 300 px queries screen point (120, 300).
    fun onMapPositionChanged() {
        if (::mapboxMap.isInitialized) {
            setPinOpacity(false)
            setNoLocationHintIsVisible(false)
            locationHintPermanentlyRemoved = true
        } else {
            return
        }

        fun getCurrentPlaceTagUnderCrossHairs(): LatLng {
            val bottom: Float = binding.iconImage.bottom.toFloat()
            val center: Float = binding.iconImage.width / 2.0F + binding.iconImage.left
            val pointF = PointF(center, bottom)
            return mapboxMap.projection.fromScreenLocation(pointF)
        }

        onNewMapCenter(getCurrentPlaceTagUnderCrossHairs())
    }
    // The list that just slid in becomes current. Clearing inAnimation unblocks back navigation
    // and isReady().
    override fun onAnimationEnd(animation: Animator) {
        val tmp = currentHierarchyPlaceView
        currentHierarchyPlaceView = nextHierarchyPlaceView
        nextHierarchyPlaceView = tmp
        if (didPush) {
            didPush = false
        }
        inAnimation = false
    }
    // Updates the back arrow for the direction that ran: a pop hides it at the root and a push
    // shows it when nested. didPop is cleared here, while didPush is cleared in onAnimationEnd.
    override fun onAnimationStart(animation: Animator) {
        when{
            didPop -> {
                didPop = false
                setLayoutsPop()
            }
            didPush -> {
                setLayoutsPush()
            }
        }
        inAnimation = true
    }

    // Registration is tied to window attachment, so search and action-view events reach only an
    // attached view. It is paired with the unregister in onDetachedFromWindow.
    override fun onAttachedToWindow() {
        EventBus.getDefault().register(this)
        super.onAttachedToWindow()
    }

    // Restores the selection passed at construction, which undoes the tapped place, and then
    // closes the dialog.
    override fun onButtonClicked(dialog: DialogInterface, which: Int, vararg options: Any?)
    {
        setNewSelectedHierarchy(arguments.getString(CURRENT_PLACE_SELECTION_ID))
        dialog.dismiss()
    }

    // Stops location updates before destroying the map view.
    fun onDestroy() {
        viewModel.locationEngine?.removeLocationUpdates(viewModel)
        binding.mapView.onDestroy()
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    fun onLowMemory() {
        binding.mapView.onLowMemory()
    }

    // Sets up the style, compass, location button, move listener and observers, then builds the
    // cartographer and both display nodes. Drawing is posted so it runs after this call returns.
    // The last step queues the camera on the location's circular region centre.
    override fun onMapReady(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
        val lastLocation = AppSession.getInstance().location
        val location = this.location

        // Location handling waits for two things: the style to load and the device's last known
        // location.
        LocationMapController.setMapStyle(location, mapboxMap, Style.OnStyleLoaded { style: Style ->
            LocationServices.getFusedLocationProviderClient(context).getLastLocation()
                .addOnSuccessListener { deviceLocation -> handleMapReadyLocation(lastLocation, mapboxMap, style, deviceLocation) }
        })
        val compassView = binding.mapView.findViewWithTag<CompassView>("compassView")
        if (compassView != null) {
            viewModel.setupCompassClick(compassView, mapboxMap)
        }
        LocationMapController.styleLocationFab(this.binding.addButton, context)

        // The listener is removed before it is added, so a repeated onMapReady does not register
        // it twice.
        mapboxMap.removeOnMoveListener(this)
        mapboxMap.addOnMoveListener(this)
        handleViewModelSubscriptions()
        placeCartographer = PlaceCartographer(this.context, placeNavigator,  mapboxMap)
        // Both nodes are non-null asserted, so a null node from the cartographer throws here.
        val mousePlaceDisplayNode: PlaceDisplayNode = placeCartographer.createInvisibleDisplayNode(placeNavigator.getAllNonRootPlaceIds())!!
        val markerDisplayNode: PlaceDisplayNode = placeCartographer.createSiteDisplayNode()!!
        uiHandler.post { handleDrawNodes(mousePlaceDisplayNode, markerDisplayNode) }

        viewModel.pushLatLng(this.location.circularRegion!!.center())
    }

    override fun onMove(detector: MoveGestureDetector) {

    }

    override fun onMoveBegin(detector: MoveGestureDetector) {}

    /**
     * Debounces the lookup of the place under the crosshair once a move gesture ends.
     */
    override fun onMoveEnd(detector: MoveGestureDetector) {
        // This repeats the throttler's bookkeeping inline. Each move end cancels the pending
        // lookup and schedules a new one, so several quick gestures give a single lookup 200 ms
        // after the last one ends. The immediate branch runs only when the decrement lands exactly
        // on zero. After thresholdY (calls remaining) is reset to thresholdX (-1), each further decrement moves
        // it away from zero, so later gestures take the delayed path.
        val mapChangeDeBouncer = this.mapChangeDeBouncer
        // A new Runnable per call is enough, because removeCallbacksAndMessages(null) clears
        // earlier posts regardless of their identity.
        val mapPositionUpdate = Runnable { onMapPositionChanged() }
        mapChangeDeBouncer.handler.removeCallbacksAndMessages(null)
        if (!mapChangeDeBouncer.finished && mapChangeDeBouncer.running) {
            mapChangeDeBouncer.finished = true
        } else if (!mapChangeDeBouncer.cancelled) {
            mapChangeDeBouncer.cancelled = true
        }
        if (mapChangeDeBouncer.enabled && --mapChangeDeBouncer.thresholdY == 0) {
            mapChangeDeBouncer.thresholdY = mapChangeDeBouncer.thresholdX
            mapChangeDeBouncer.handler.post(mapPositionUpdate)
        } else {
            mapChangeDeBouncer.handler.postDelayed(mapPositionUpdate, mapChangeDeBouncer.intervalMs)
        }
        mapChangeDeBouncer.handler.postDelayed(mapChangeDeBouncer.callback, mapChangeDeBouncer.intervalMs)
    }

    // Records the point as the task coordinates and picks the most nested place there, which is
    // null when the point lies outside every place. Both are reported to the listener with the
    // list padded for a suggestion. The stack is then rebuilt, so the list returns to the root
    // with suggestions near the point.
    private fun onNewMapCenter(latLngUnderCrossHairs: LatLng) {
        if(!::mapboxMap.isInitialized)
            return

        this.currentTaskCoordinates = fromLatLngGetCoordinateArray(latLngUnderCrossHairs)
        val placeId = placeCartographer.findMostNestedPlaceUnderPoint(latLngUnderCrossHairs)
        Timber.v("Selecting place [%s] onMapPositionChanged", placeId)

        stackHierarchyHandler.setCurrentSelectedPlace(placeId, placeId != null)

        if (taskEditPlaceListener != null) {
            setRecyclerViewPadding(true)
            taskEditPlaceListener!!.taskEditPlaceUpdated(placeId, currentTaskCoordinates, false, openedFromPlaceholder)
        }
        configureAdapterStackForMode(currentMode)
    }
    override fun onMultiplePermissionsResult(permissionsThatNeedExplanation: Array<String>, permissionResultsForExplanation: BooleanArray) {}

    // Does the same as onButtonClicked: it restores the selection passed at construction and
    // closes the dialog.
    override fun onNegativeClicked(dialog: DialogInterface, which: Int, vararg options: Any?)
    {
        setNewSelectedHierarchy(arguments.getString(CURRENT_PLACE_SELECTION_ID))
        dialog.dismiss()

    }

    override fun onOptionSelected(selectedId: Int) {}

    // Enters search mode on the first non-empty text and leaves it on empty text. The filter is
    // refreshed on every event. Example: "a" enters search mode, "ab" only refreshes, and ""
    // leaves.
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewSearchConstraint(event: TextHolder) {
        val changeLength = event.text.length
        val container = event.text
        if (changeLength > 0 && !inSearchMode) {
            setInSearchMode(true)
        } else if (container.isEmpty() && inSearchMode) {
            setInSearchMode(false)
        }
        filterAdapter.refresh(container.toString())
    }

    // SELECT_NEW_ASSET_BTN posts an event for the tapped place. UPDATE_CATEGORY_BTN applies the
    // same toggle as a non-task tap: tapping the place that is already selected clears it,
    // otherwise the place is centred, selected and announced. Any other option is ignored.
    override fun onOptionSelectedNewAsset(option: SelectNewAssetDialogSelection) {
        when(option){
            SelectNewAssetDialogSelection.SELECT_NEW_ASSET_BTN ->{
                EventBus.getDefault().post(PlaceSelectionNewAssetEvent(selectedPlaceId!!))
            }
            SelectNewAssetDialogSelection.UPDATE_CATEGORY_BTN ->{
                if (stackHierarchyHandler.placeIsSelected(selectedPlaceId)) {
                    setNewSelectedHierarchy(null)
                } else {
                    centerCameraOnPlace(selectedPlaceId)
                    setNewSelectedHierarchy(selectedPlaceId)
                    EventBus.getDefault().post(PlaceChangedEvent(selectedPlaceId!!))
                }

                if (currentMode == PlaceSelectionViewMode.MapAndHierarchy){
                    configureAdapterStackForMode(currentMode)
                } else {
                    setSuggestedPlacesForSelection(selectedPlaceId)
                }
            }
            else -> {
            }
        }

    }

    fun onPause() {
        binding.mapView.onPause()
    }

    // Only a granted permission requests the map. A denial shows a toast, and the map is not
    // requested.
    override fun onPermissionResult(permissionThatIsBeingHandled: String, wasGranted: Boolean) {
        if(wasGranted){
            binding.mapView.getMapAsync(this)
        }else{
            Toast.makeText(this.context
                    , R.string.cannot_display_map_no_permissions,
                    Toast.LENGTH_SHORT
            ).show()
        }
    }

    // A list selection dims the pin and removes the location hint for good, because the place no
    // longer comes from the map point.
    override fun onPlacesListItemClick(selectedPlaceId: String, position: Int) {
        setPinOpacity(true)
        setNoLocationHintIsVisible(false)
        locationHintPermanentlyRemoved = true



        this.selectedPlaceId = selectedPlaceId

        // For an assigned task, the place is not selected yet. The asset check decides which
        // dialog to show, and that dialog's callbacks do the selection.
        if(isTaskAssigned){
            val documentId = location.docId()
            val assetTypeRepo : AssetTypeRepository =  AssetTypeRepositoryImpl(ModelRepository())
            val parentChildren: HashMap<SPAssetType, HashSet<SPAssetType>> = HashMap()
            val parentChildrenList: HashMap<SPAssetType, ArrayList<SPAssetType>> = HashMap()
            val parentIconMap: HashMap<String, String> = HashMap()
            val parentIdToChildId: HashMap<String,ArrayList<String>>? = HashMap()
            val parentChildNameMap = HashMap<String, ArrayList<String>>()
            val allMap = HashMap<Any, Any>()
            val collection = assetTypeRepo.getAllAssetTypesCollection(documentId!!)!!
            val assetTypeList = collection.allAssetTypes
            val language = LocaleListCompat.getDefault()[0]!!.language
            var parent: SPAssetType?
            // populate quick maps for parent/children access
            for (assetType in assetTypeList) {
                if (assetType.type == "type") {
                    parent = assetType
                    parentChildren[parent] = HashSet()
                    parentChildrenList[parent] = ArrayList()
                    parentChildNameMap[parent.getDisplayName(language)] = ArrayList()
                    parentIdToChildId!![parent.id] = ArrayList()
                }
            }
            // pull iconIds from assetType entities now, while also populating parent children map
            for (assetType in assetTypeList) {
                val iconId = assetType.iconId ?: ""
                parentIconMap[assetType.getDisplayName(language)] = iconId
                if (assetType.type == "subtype") {
                    val parentId = assetType.parentId
                    if (parentId != null) {
                        parent = collection.getAssetTypeForId(parentId)
                        if (parent != null) {
                            val children = parentChildren[parent] ?: HashSet()
                            val childrenList = parentChildrenList[parent] ?: ArrayList()
                            val childrenName = parentChildNameMap[parent.getDisplayName(language)] ?: ArrayList()
                            val childrenId = parentIdToChildId!![parentId] ?: ArrayList()
                            childrenName.add(assetType.getDisplayName(language))
                            children.add(assetType)
                            childrenId.add(assetType.id)
                            childrenList.add(assetType)
                            parentChildNameMap[parent.getDisplayName(language)] = childrenName
                            parentIdToChildId.put(parentId, childrenId)
                            parentChildren.put(parent, children)
                            parentChildrenList[parent] = childrenList
                        }
                    }
                }
            }

            val initialTypes : List<SPAssetType> = assetTypeList
            val taskCategoryId = categoryId

            val returnList : MutableList<String> = ArrayList()
            // collect the ids of the asset types mapped to the task category
            for(initialType in initialTypes){
                // Each asset type must have categoryMappings, because a null map throws. Example:
                // with categoryId "c1", every type whose mappings contain the key "c1" adds its
                // id.
                val categoryMapping = initialType.categoryMappings!!
                if(categoryMapping.containsKey(taskCategoryId)){
                    returnList.add(initialType.id)
                }
            }


            checkIfAnyAssetsForTaskPlaceAndTaskCategory(selectedPlaceId, returnList)
        }else {
            // Tapping the place that is already selected clears the selection.
            if (stackHierarchyHandler.placeIsSelected(selectedPlaceId)) {
                setNewSelectedHierarchy(null)
            } else {
                // In edit mode the change waits for the confirmation's positive button, whose
                // handler repeats the steps of the direct path. The suggestion update below still
                // runs at once, before the user confirms.
                if(isEdit == true){
                    //show confirmation dialog
                    com.facebook.imageutils.UiHelpers.showTextAlert(
                        com.google.android.datatransport.runtime.StaticHelpers.newContextThemeWrapper(this.context, "context", this.context, R.style.RapidCaptureClickListenerContextThemeWrapper),
                        R.string.task_place_selection_title, { _, _ ->
                            (currentHierarchyPlaceView.findViewHolderForAdapterPosition(position) as PlaceItemRowHolder?)?.setSelectedRowColors()
                            centerCameraOnPlace(selectedPlaceId)
                            setNewSelectedHierarchy(selectedPlaceId)
                            EventBus.getDefault().post(PlaceChangedEvent(selectedPlaceId))
                        }, R.string.cancel_title,
                        resources.getString(R.string.task_place_selection_title),
                        resources.getString(R.string.task_place_selection_message)
                    )
                }else{
                    // The row is highlighted only if its holder is bound at that position. An
                    // off-screen row has no holder and is skipped by the safe call.
                    centerCameraOnPlace(selectedPlaceId)
                    setNewSelectedHierarchy(selectedPlaceId)
                    EventBus.getDefault().post(PlaceChangedEvent(selectedPlaceId))
                    (currentHierarchyPlaceView.findViewHolderForAdapterPosition(position) as PlaceItemRowHolder?)?.setSelectedRowColors()
                }

            }
            // List-only mode refreshes suggestions in place, while map mode rebuilds the stack
            // back to the root.
            if(currentMode == PlaceSelectionViewMode.ListOnly){
                setSuggestedPlacesForSelection(selectedPlaceId)
            }else{
                configureAdapterStackForMode(currentMode)
            }
        }
    }

    // An id with no model is logged and dropped, and no list is pushed.
    override fun onPlacesListItemSubnavClick(placeId: String) {

        // The adapter returns an Id which will need to be resolved into a place. If it cannot be
        // found do not display anything.
        val model: SPPlace? = ModelProvider.modelForId(placeId) as SPPlace?

        if (model != null) {
            pushNewChildPlaceList(model)
        } else {
            Timber.e("Got a place selection for id [%s] but could not retrieve its model. Dropping event. ", placeId)
        }
    }
    // Applies the tapped place with the same toggle as a non-task tap, then updates suggestions
    // for the current mode.
    override fun onPositiveClicked(dialog: DialogInterface, which: Int, vararg options: Any?)
    {
        if (stackHierarchyHandler.placeIsSelected(selectedPlaceId)) {
            setNewSelectedHierarchy(null)
        } else {
            centerCameraOnPlace(selectedPlaceId)
            setNewSelectedHierarchy(selectedPlaceId)
            EventBus.getDefault().post(PlaceChangedEvent(selectedPlaceId!!))
        }

        if(currentMode == PlaceSelectionViewMode.ListOnly){
            setSuggestedPlacesForSelection(selectedPlaceId)
        }else{
            configureAdapterStackForMode(currentMode)
        }

    }

    override fun onUpdatePosted(adapter: RecyclerView.Adapter<PlaceItemRowHolder>?) {
        // The new rows came without adapter commands (no diff), so the list is redrawn whole.
        adapter?.notifyDataSetChanged()
    }
    fun onResume() {
        binding.mapView.onResume()
    }

    fun onSaveInstanceState(outstate: Bundle) {
        binding.mapView.onSaveInstanceState(outstate)
    }

    // Requests the map only when location permission is granted. Otherwise it asks the activity,
    // when the activity supports permission requests, and onPermissionResult continues from there.
    // Any other activity leaves the map unrequested.
    fun onStart() {
        binding.mapView.onStart()
        if (PermissionsManager.areLocationPermissionsGranted(activity)) {
            binding.mapView.getMapAsync(this)
        } else if (activity is AndroidPermissions.PermissionsActivity) {
            activity.requestLocationPermission(this)
        }
    }

    fun onStop() {
        Timber.d("Place fragment stopping.. cleaning up.")
        binding.mapView.onStop()
    }

    // The map view has to be created here before onStart starts it.
    fun onViewCreated(savedInstanceState: Bundle?) {
        binding.mapView.onCreate(savedInstanceState)
    }

    // Pops the stack, then slides the new top in from the left on the off-screen list. If no
    // adapter comes back, the method returns before animating, so the lists keep their roles.
    fun popCurrentPlaceList(animate: Boolean) {
        Timber.e("Hierarchy val is %s", (stackHierarchyHandler.size()-1))
        stackHierarchyHandler.pop(placeholderType, animate)
        val popTargetAdapter = stackHierarchyHandler.peek()
        if (popTargetAdapter == null) {
            Timber.e("stackHierarchy did not peek() an adapter!")
            return
        }
        nextHierarchyPlaceView.swapAdapter(popTargetAdapter, false)
        binding.toolbar.title = popTargetAdapter.getName()
        prepareAnimatorsPop()
        didPop = true
        recyclerViewAnimationsRight.start()
    }

    // Pushes an adapter for the place's children and slides it in from the right. The lists swap
    // roles in onAnimationEnd.
    fun pushNewChildPlaceList(place: SPPlace) {
        Timber.e("Hierarchy val is %s", stackHierarchyHandler.size()-1)
        val pushedAdapter = stackHierarchyHandler.push(place.document!!.b, placeholderType)

        nextHierarchyPlaceView.swapAdapter(pushedAdapter, false)
        binding.toolbar.title = pushedAdapter.getName()
        prepareAnimatorsPush()
        didPush = true
        recyclerViewAnimationsLeft.start()
    }

    fun registerPlaceListener(listener: TaskEditPlaceListener) {
        taskEditPlaceListener = listener
    }


    // Must be set before any push or pop, because both animator setups assert that it is non-null.
    fun setCollapseRequestListener(listener: ActionViewCollapseRequestListener) {
        collapseRequestListener = listener
    }

    /**
     * Selects the given place, or clears the selection when null, and notifies the task edit listener.
     */
    fun setNewSelectedHierarchy(selectedPlaceId: String?) {
        // Clearing the coordinates makes a list selection replace any point picked on the map. The
        // listener gets null coordinates, and the list padding is removed.
        currentTaskCoordinates = null
        ProgressHolder.enabled = true
        if (taskEditPlaceListener != null) {
            setRecyclerViewPadding(false)
            taskEditPlaceListener!!.taskEditPlaceUpdated(selectedPlaceId, null, false, openedFromPlaceholder)
        }
        stackHierarchyHandler.setCurrentSelectedPlace(selectedPlaceId, false)

    }

    private fun onHierarchyNavigationClicked() {
        // Block navigation during animation.
        if(!inAnimation){
            popCurrentPlaceList(true)
        }
    }

    /**
     * Toggles between the list-only and the map modes.
     */
    private fun onModeSwitchClicked() {
        currentMode = when(currentMode){
            PlaceSelectionViewMode.ListOnly -> PlaceSelectionViewMode.MapAndHierarchy
            PlaceSelectionViewMode.MapAndHierarchy -> PlaceSelectionViewMode.ListOnly
        }
        // The stack is rebuilt before the map animates, so the title set in setMapVisibility reads
        // the new top adapter.
        configureAdapterStackForMode(currentMode)
        setMapVisibility(currentMode.mapVisible())
    }
    // Adds the mode switch to the given toolbar with the map icon, since the view starts
    // list-only; setMapVisibility flips the icon later. Both icons are tinted with the theme's
    // iconTint.
    fun configurePlacesToolbar(toolbar: Toolbar){
        val context = toolbar.context
        mapDrawable = ContextCompat.getDrawable(context, R.drawable.ic_map)!!.also {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.iconTint, typedValue, true)
            it.setTint(typedValue.data)
        }
        listDrawable = ContextCompat.getDrawable(context, R.drawable.ic_list_view_black_24dp)!!.also {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.iconTint, typedValue, true)
            it.setTint(typedValue.data)
        }

        modeMenuItem = toolbar.menu.add(R.string.search_toggle_title).also {
            it.setVisible(true).setEnabled(true)
            it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            it.icon = mapDrawable
            it.setOnMenuItemClickListener { item -> handleModeMenuClick(item) }
        }
    }

    // Collapses the action view first. The incoming list then slides from minus the current list's
    // right edge to 0 while the current list moves from 0 to that edge. Example: for an edge at
    // 1080 px, incoming goes -1080→0 and current goes 0→1080, over 300 ms.
    private fun prepareAnimatorsPop() {
        collapseRequestListener!!.collapseActionView()
        val nextAnimator = ObjectAnimator.ofFloat(nextHierarchyPlaceView, "translationX",
                -currentHierarchyPlaceView.right.toFloat(), 0.0F)
        val currentAnimator = ObjectAnimator.ofFloat(currentHierarchyPlaceView, "translationX",
                0.0F, currentHierarchyPlaceView.right.toFloat())
        recyclerViewAnimationsRight = AnimatorSet()
        recyclerViewAnimationsRight.play(currentAnimator).with(nextAnimator)
        recyclerViewAnimationsRight.duration = ANIMATION_DURATION
        recyclerViewAnimationsRight.addListener(this)
    }

    // Mirrors the pop setup: the current list slides 0→-edge and the incoming list slides +edge→0,
    // so the child list enters from the right.
    private fun prepareAnimatorsPush() {
        collapseRequestListener!!.collapseActionView()
        val currentAnimator = ObjectAnimator.ofFloat(currentHierarchyPlaceView, "translationX",
                0.0F, -currentHierarchyPlaceView.right.toFloat())
        val nextAnimator = ObjectAnimator.ofFloat(nextHierarchyPlaceView, "translationX",
                currentHierarchyPlaceView.right.toFloat(), 0.0F)
        recyclerViewAnimationsLeft = AnimatorSet()
        recyclerViewAnimationsLeft.play(currentAnimator).with(nextAnimator)
        recyclerViewAnimationsLeft.duration = ANIMATION_DURATION
        recyclerViewAnimationsLeft.addListener(this)
    }

    // Entering search shows the filter adapter and hides the back arrow. Leaving restores the top
    // of the stack. The back arrow returns only when the labelled adapter's root place has a
    // parent, that is, when the list sits below the site root.
    private fun setInSearchMode(inSearch: Boolean) {
        var adapterToLabel: SimplifiedPlaceAdapter? = null

        inSearchMode = inSearch
        if (inSearchMode) {
            adapterToLabel = filterAdapter
            Timber.d("setInSearchMode - swapping adapter")
            currentHierarchyPlaceView.swapAdapter(filterAdapter, false)
            binding.toolbar.navigationIcon = null
        } else {
            adapterToLabel = stackHierarchyHandler.peek()
            currentHierarchyPlaceView.swapAdapter(adapterToLabel, false)
        }

        if (adapterToLabel == null) {
            Timber.e("No adapter to display name!")
            return
        }

        val rootPlaceId = adapterToLabel.getRootPlaceId()
        binding.toolbar.title = adapterToLabel.getName()
        if(placeNavigator.getParentId(rootPlaceId) != null)
        {binding.toolbar.navigationIcon = navigationIcon}
    }
    // After a pop, the back arrow is hidden once the stack is no longer nested.
    private fun setLayoutsPop() {
        if(!stackHierarchyHandler.inNestedState()){
            binding.toolbar.navigationIcon = null
        }
    }

    // After a push, the back arrow is shown once the stack is nested.
    private fun setLayoutsPush() {
        if(stackHierarchyHandler.inNestedState()){
            binding.toolbar.navigationIcon = navigationIcon
        }
    }

    // With a ready map, the location button shows only when the map is visible, the location
    // component is active and its last fix lies in the location's region; every other case hides
    // it. The guideline then animates from its current fraction to 0.66 or 0.0 over 300 ms.
    @SuppressLint("RestrictedApi")
    private fun setMapVisibility(visible: Boolean) {
        // Avoid recalibrating visibility if mode has not been switched.
        if (lastMapVisibility == visible) {
            Timber.v("No map mode switch detected.")
            return
        }
        lastMapVisibility = visible
        // When switching into map mode and the map is ready, only then display our location icon.
        if (::mapboxMap.isInitialized) {
            with(mapboxMap.locationComponent) {
                if (isLocationComponentActivated) {
                    val locationComponentLocation = lastKnownLocation
                    if (visible) {
                        if (LocationMapController.isInCircularRegion(locationComponentLocation, this@PlaceSelectionView.location)) {
                            binding.addButton.visibility = View.VISIBLE
                        } else {
                            binding.addButton.visibility = View.GONE
                        }
                    } else {
                        binding.addButton.visibility = View.GONE
                    }
                } else {
                    binding.addButton.visibility = View.GONE
                }
            }
        }

        modeMenuItem.icon = if (visible) {listDrawable} else {mapDrawable}
        binding.toolbar.title = stackHierarchyHandler.peek().getName()

        val guidelineAnimator = ValueAnimator.ofFloat((binding.guideline.layoutParams as ConstraintLayout.LayoutParams).guidePercent
                , if(visible) {GUIDELINE_MAP_VISIBLE_PERCENTAGE} else {GUIDELINE_MAP_HIDDEN_PERCENTAGE}).apply {
            duration = ANIMATION_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { valueAnimator -> handleGuidelineAnimation(this, valueAnimator) }
        }
        guidelineAnimator.start()
    }

    // The hint's visibility is written only when it differs from the current value.
    private fun setNoLocationHintIsVisible(isVisible: Boolean) {
        if (locationHintPermanentlyRemoved)
            return

        val visibility: Int = when (isVisible) {
            true -> VISIBLE
            false -> GONE
        }
        if(binding.titleText.visibility == visibility)
            return

        binding.titleText.visibility = visibility
    }

    /**
     * Dims the pin under the map center when the selection does not come from the map position.
     */
    private fun setPinOpacity(adjustForMapRule: Boolean) {
        // true gives 1.0 - 0.3 = 0.7, a dimmed pin, and false gives full opacity 1.0. Equal values
        // return early.
        val alpha: Float = when (adjustForMapRule) {
            true -> PIN_FULL_ALPHA - 0.3F
            false -> PIN_FULL_ALPHA
        }
        if (binding.iconImage.getAlpha() == alpha)
            return

        binding.iconImage.setAlpha(alpha)
    }

    /**
     * Adds bottom padding to the list while a place picked from the map is suggested.
     */
    private fun setRecyclerViewPadding(suggestionIsActive: Boolean){
        currentHierarchyPlaceView.let {
            it.setPadding(it.paddingStart,
                    it.paddingTop,
                    it.paddingRight,
            when(suggestionIsActive) {
                // 82 dp is converted to pixels for the device, so the same gap shows at every
                // screen density.
                true -> Device.simpleDpToPx(context, 82)
                false -> Device.simpleDpToPx(context, 0)
            })
        }
    }

    /**
     * Sets the suggested places for the selected place, or the default suggestions when nothing is selected.
     */
    private fun setSuggestedPlacesForSelection(selectedId: String?) {
        val suggestedPlacesForSuggestion: List<String>
        if(selectedId != null) {
            suggestedPlacesForSuggestion = SuggestedPlaceUtils.closestPlacesWithSelectedPlace(selectedId
                    , placeNavigator)
        } else {
            suggestedPlacesForSuggestion = SuggestedPlaceUtils.getNoQuerySuggestedList(this.placeNavigator)
        }
        stackHierarchyHandler.bottom().setSuggestedPlaces(suggestedPlacesForSuggestion)
    }

    // Shown when the interactor finds no assets. The user's choice returns through this view's
    // dialog button callbacks.
    private fun showRemoveAssetLinkDialog() {
        val oneButtonParams = TwoButtonDialogParams(
            R.string.one_or_more_category_assets_missing,
            R.string.check_current_assets,
            R.string.this_section_doesnt_contain_asset,
            R.string.ok,
            R.style.Theme_AlertDialog_V2
        )

        val dialog = AssetLinkRemoveDialog.newInstance(oneButtonParams)
        dialog.setListener(this)
        dialog.show(activity.supportFragmentManager, "removeAssetLink")

    }
    // Shown when assets exist. The choice returns through onOptionSelectedNewAsset.
    private fun showSelectNewAssetDialog() {
        val oneButtonParams = OneButtonDialogParams(
            R.string.one_or_more_category_assets_missing,
            null,
            R.string.ok,
            R.style.Theme_AlertDialog_V2
        )

        val dialog = SelectNewAssetDialogFragment.newInstance(oneButtonParams, false)
        dialog.setListener(this)
        dialog.show(activity.supportFragmentManager, "selectNewAssetLink")
    }

    // Returns false while a slide animation runs.
    override fun isReady(): Boolean {
        return !inAnimation
    }

    // Expanding the action view hides the map. Collapsing it leaves search mode and restores the
    // map visibility of the current mode.
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionViewChangeEvent(event: FlagState) {
        if(event.enabled) {
            setMapVisibility(false)
        }
        else {
            if(inSearchMode)
                setInSearchMode(false)
            setMapVisibility(currentMode.mapVisible())
        }
        // Hide the mode switch while the action view is expanded; the list-only view is shown then.
        modeMenuItem.isVisible = !event.enabled
    }

    // Posts the update on the search layout handler's main handler, passing the position and the
    // scroll flag through unchanged.
    override fun updateView(position: Int, scrollTo: Boolean) {
        val searchLayoutHandler = this.searchLayoutHandler
        searchLayoutHandler.mainHandler.post(SearchLayoutUpdate(searchLayoutHandler, position, scrollTo))
    }

    companion object {
        /** The toolbar's navigation click (FilterClickListener kind 6). */
        @JvmStatic
        fun handleNavigationClick(view: PlaceSelectionView, v: View) = view.handleNavigationClick(v)

        /**
         * The 300 ms duration is shared by the list slides and the guideline animation.
         */
        private const val ANIMATION_DURATION: Long = 300
        const val CURRENT_MARKER_ID: String = "CURRENT_MARKER_ID"
        const val CURRENT_PLACE_SELECTION_ID: String = "CURRENT_PLACE_SELECTION_ID"
        /**
         * Guideline fractions: 0.66 gives the map the top two thirds of the view, and 0.0 hides
         * it.
         */
        private const val GUIDELINE_MAP_VISIBLE_PERCENTAGE: Float = 0.66f
        private const val GUIDELINE_MAP_HIDDEN_PERCENTAGE: Float = 0.0f
        private const val MAP_DEBOUNCE_TIME: Int = 200
        private const val PIN_FULL_ALPHA: Float = 1.0f

        /**
         * Index 0 is latitude and index 1 is longitude. fromLatLngGetCoordinateArray writes the
         * same order, so arrays round-trip. An array shorter than two entries throws.
         */
        private fun fromCoordinatesGetLatLng(coordinates: DoubleArray): LatLng {
            return LatLng(coordinates[0], coordinates[1])
        }

        private fun fromLatLngGetCoordinateArray(latLng: LatLng): DoubleArray {
            return doubleArrayOf(latLng.latitude, latLng.longitude)
        }
    }

}
