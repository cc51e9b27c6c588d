/*
 * Shows the screen reached when a scanned id matches no asset. It lists nearby or suggested assets
 * from NearbyAssetsViewModel, lets the user pick one and link the scanned id to it, or go on to
 * asset creation. onViewCreated either requests the device location or, without location
 * permission, posts a no-permission state directly. Every uiState emission then re-renders
 * visibility, the toolbar and the list. Selecting a type or an asset rewrites the list items with
 * selection flags and posts a new state, and selecting an asset turns the bottom button into the
 * link action handled by onBottomButtonClick.
 */
package com.obmevia.sightplanmobile.assets.creation.scan_to_view

import app.assetcreate.details.BackPressCallback
import app.asset.AssetFormArgs
import app.assets.list.ErrorLogConsumer
import app.assets.list.InnerRequestValues
import app.assets.list.ItemKind
import app.assets.list.LowerCaseNameComparator
import app.assets.list.NearbyAssetsViewModel
import app.assets.list.NoAssetFoundFragmentArgs
import app.assets.list.NoAssetFoundUtil
import app.assets.list.NoAssetsFoundUiState
import app.assets.list.ScanResultsAdapter
import app.assets.list.SuggestionState
import app.assets.list.ViewModelConsumer
import app.assets3.AddAssetIdToAssetRequestValues
import app.databinding.ListWithBottomButtonBaseBinding
import app.assets.list.NoAssetFoundObserver
import app.di2.AppSession
import app.map.LocationRetriever
import app.observable.ObservableLiveData
import app.taskresource.ResourceObserver
import app.solsano.SimpleBottomButtonViewData
import app.source.BaseSourceProvider
import app.source.NoAssetFoundListItem
import app.source.NoAssetFoundParentListItem
import app.sync.StorageComponentImpl
import app.timetracking.ChainedMapperFunction
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsReceiver
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.CreateAssetActivity
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.SimpleBottomButtonClickHandler
import com.obmevia.sightplanmobile.mapping.LocationRetrieverListener
import io.reactivex.rxjava3.core.Single
import com.obmevia.sightplanlib.model.asset.AssetUpdateRequest
import io.reactivex.rxjava3.schedulers.Schedulers
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The fragment is the listener for its adapter rows, its bottom button, location results and
 * permission results, so all of these callbacks arrive on this one instance.
 */
class NoAssetFoundFragment : Fragment(), SimpleBottomButtonClickHandler, NoAssetFoundEmptyViewHolder.ActionListener, NoAssetFoundViewHolder.ActionListener, LocationRetrieverListener, PermissionsReceiver {
    /**
     * Set in onViewCreated, so any method that reads it must run after the view exists.
     */
    lateinit var viewModel: NearbyAssetsViewModel
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! in this class throws
     * outside that window.
     */
    var binding: ListWithBottomButtonBaseBinding? = null
    /**
     * Registered in onAttach, and also invoked directly by search events and onAssetScanSearch so
     * that those act as a back press.
     */
    val backPressedCallback = BackPressCallback(this)
    /**
     * The fragment is passed as both arguments; it implements both row ActionListener interfaces.
     */
    private val adapter = ScanResultsAdapter(
        this,
        this
    )

    /**
     * Read again from the "bundleArgs" parcelable on every access, and throws if the arguments or
     * that entry are missing.
     */
    val args get() = arguments?.getParcelable<NoAssetFoundFragmentArgs>("bundleArgs")!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent and attachToRoot false; the fragment framework attaches the
        // returned root itself.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.list_with_bottom_button_base, null, false
        )
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it releases the view hierarchy, since the fragment instance can outlive its
        // view.
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing the fragment as lifecycle owner removes the callback automatically when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires the storage component to be a StorageComponentImpl; any other
        // implementation throws ClassCastException.
        val viewModelFactory = (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).viewModelFactory()
        viewModel = ViewModelProvider(this, viewModelFactory)[NearbyAssetsViewModel::class.java]

        val binding = binding!!
        // This first listener only sets the toolbar title to the scanned id; styleSearchAction
        // replaces it whenever the state resolves to action 0 or 1.
        binding.container.setOnClickListener {
            (requireActivity() as ScanToViewToolbarConfigurator).setToolbarTitle(args.assetId)
        }
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())

        // The activity must implement PermissionsActivity. Without permission, no location is
        // requested, but asset creation is still gated on the current network state.
        if ((requireActivity() as PermissionsActivity).hasLocationPermission()) {
            viewModel.showLoading(args.locationId)
            requestLocation()
        } else {
            viewModel.mutableUiState.value = NoAssetsFoundUiState(
                listItems = emptyList(),
                toolbarTitle = null,
                type = SuggestionState.NO_LOCATION_PERMISSIONS,
                assetCreationEnabled = viewModel.networkChangeListener.network.isConnected(),
                noAssetFoundState = NoAssetFoundUtil.resolveAvailableAction(
                    SuggestionState.NO_LOCATION_PERMISSIONS,
                    args.locationId
                )
            )
        }
        // The bottom button starts as a search bar that ignores taps; selectAsset later turns it
        // into the link action.
        setupSearchBar()

        // Each new state re-renders the views, resets and rebuilds the toolbar, and then submits
        // the list, so the toolbar is rebuilt on every emission.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            renderState(state)
            setupToolbar()
            submitItems(state.listItems)
        }
        viewModel.message.observe(viewLifecycleOwner, NoAssetFoundObserver(this, 1))
        viewModel.navigation.observe(viewLifecycleOwner) {
            when (it) {
                is NoAssetFoundNavigationEvent.CreateAsset -> openCreateAsset()
                is NoAssetFoundNavigationEvent.ExitWithComplete -> requireActivity().finish()
            }
        }
        // Only a search event made on this page (not the submit that led here) acts as a back press.
        val searchEvents = (requireActivity() as SearchViewEventsSource).searchEvents as ObservableLiveData<Any>
        searchEvents.observe(viewLifecycleOwner, ResourceObserver(searchEvents) {
            backPressedCallback.handleOnBackPressed()
        })
    }

    fun renderState(state: NoAssetsFoundUiState) {
        // Branches follow the order of the available action resolved for the state
        when (state.noAssetFoundState.ordinal) {
            0 -> {
                setListVisible(true)
                binding!!.container.visibility = View.VISIBLE
                styleSearchAction(state.assetCreationEnabled)
                setEmptyViewVisible(true)
            }
            1 -> {
                setListVisible(true)
                binding!!.container.visibility = View.VISIBLE
                styleSearchAction(state.assetCreationEnabled)
                setEmptyViewVisible(false)
            }
            // Hides the create container without restyling it. Any ordinal above 2 reaches the
            // else branch, which only hides the divider and leaves the container and bottom button
            // as the previous render left them.
            2 -> {
                setListVisible(true)
                binding!!.container.visibility = View.GONE
                setEmptyViewVisible(true)
            }
            else -> setListVisible(false)
        }
    }

    fun submitItems(newItems: List<BaseSourceProvider>) {
        adapter.differ.submitList(newItems)
    }

    fun setHeaderVisible(isVisible: Boolean) {
        binding!!.emptyText.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Only the divider follows this flag; the recycler itself is not hidden.
     */
    private fun setListVisible(isVisible: Boolean) {
        binding!!.divider.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Despite the name, this toggles the bottom button's root view.
     */
    fun setEmptyViewVisible(isVisible: Boolean) {
        binding!!.bottomButton.root.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setupSearchBar() {
        val binding = binding!!
        // Text, icon, transparent, background tint, bottom space.
        binding.bottomButton.setState(
            SimpleBottomButtonViewData(R.string.search_view_hint, R.drawable.ic_magnify, false, R.color.colorSearchBar, false)
        )
        // A null handler makes taps do nothing until selectAsset installs this fragment as the
        // handler.
        binding.bottomButton.setClickHandler(null)
    }

    fun setupToolbar() {
        val configurator = requireActivity() as ScanToViewToolbarConfigurator
        configurator.resetToolbar()
        configurator.setToolbarTitle(R.string.asset_tag)
        // Throws if the session has no user or no permissions for the location. This runs on every
        // state emission, so the add action follows the current permissions.
        val permissions = AppSession.getInstance().user!!.getCurrentPermissions(args.locationId)!!
        if (permissions.modifyAssets) {
            configurator.showAddAssetAction()
        }
        configurator.setToolbarNavAsClose()
    }

    fun setProgressVisible(isVisible: Boolean) {
        binding!!.progress.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun openCreateAsset() {
        // The form receives the location and the scanned id, and the activity is finished
        // afterwards so that back from creation does not return to this screen.
        val intent = Intent(requireContext(), CreateAssetActivity::class.java).apply {
            putExtra("bundleArgs", AssetFormArgs(locationId = args.locationId, assetId = args.assetId))
        }
        startActivity(intent)
        requireActivity().finish()
    }

    /**
     * The theme colours are resolved on each call through TypedValue.data. titleText must have a
     * start compound drawable, or setTint fails on null. When disabled, the container gets a click
     * listener that does nothing, which also replaces the title listener set in onViewCreated.
     */
    private fun styleSearchAction(enabled: Boolean) = binding!!.run {
        if (enabled) {
            titleText.setTextColor(TypedValue().also { requireContext().theme.resolveAttribute(R.attr.colorHigh, it, true) }.data)
            titleText.compoundDrawablesRelative[0].setTint(TypedValue().also { requireContext().theme.resolveAttribute(R.attr.colorHigh, it, true) }.data)
            container.setOnClickListener { openCreateAsset() }
        } else {
            titleText.setTextColor(TypedValue().also { requireContext().theme.resolveAttribute(R.attr.colorInactiveState, it, true) }.data)
            titleText.compoundDrawablesRelative[0].setTint(TypedValue().also { requireContext().theme.resolveAttribute(R.attr.colorInactiveState, it, true) }.data)
            container.setOnClickListener { Unit }
        }
    }

    override fun onBottomButtonClick(view: View) {
        // Offline taps only post the no-assets message. When online, a missing docId means no
        // asset was picked, so the view model handles that case instead.
        if (viewModel.networkChangeListener.network.isConnected()) {
            val viewModel = viewModel
            val assetIdToLink = args.assetId
            val docId = viewModel.docId
            if (docId == null) {
                viewModel.onNoAssetSelected()
            } else {
                val request = AddAssetIdToAssetRequestValues(
                    idToLink = assetIdToLink,
                    idOfAsset = docId
                )
                val interactor = viewModel.addAssetIdToAssetInteractor
                // Loads the asset, adds the scanned id to it (ChainedMapperFunction 8: the asset's
                // update request with idToLink added) and saves that update.
                val linkStep = ChainedMapperFunction(8, interactor, request)
                // The chain fetches the asset, applies linkStep, then updates the same docId. The
                // casts assume linkStep emits an AssetUpdateRequest. Success navigates back to the
                // dashboard and any error is posted as a message.
                val single: Single<AssetUpdateRequest> = interactor.apiService.getAsset(docId)
                    .flatMap { response -> linkStep.apply(response) as Single<Any> }
                    .flatMap { update -> interactor.apiService.updateAsset(docId, update as AssetUpdateRequest) }
                // Adding the disposable to the view model's composite ties the request to the view
                // model's lifetime rather than the view's.
                viewModel.compositeDisposable.add(
                    single
                        .subscribeOn(Schedulers.io())
                        .subscribe(viewModel::navigateBackToDashboard, viewModel::postErrorMessage)
                )
            }
            // Clearing the handler after either branch blocks a second request until selectAsset
            // installs it again.
            binding!!.bottomButton.setClickHandler(null)
        } else {
            viewModel.postNoAssetsMessage()
        }
    }

    /**
     * Handled the same as a back press.
     */
    override fun onAssetScanSearch() {
        backPressedCallback.handleOnBackPressed()
    }

    /**
     * Stores assetId in docId and assetTypeId in locationName, then marks the matching rows. For
     * example, selecting asset a1 of type t2 selects the t2 parent row and the a1 row and
     * unselects every other row. Empty rows are copied unchanged. If uiState holds no value, only
     * the bottom button changes.
     */
    fun selectAsset(assetId: String, assetTypeId: String?) {
        viewModel.apply {
            docId = assetId
            locationName = assetTypeId
        }
        viewModel.uiState.value?.also { state ->
            val items: MutableList<BaseSourceProvider> = mutableListOf()
            state.listItems.forEach {
                when (it.getDataSource()) {
                    ItemKind.PARENT -> {
                        val item = it as NoAssetFoundParentListItem
                        items += item.withSelected(viewModel.locationName == item.assetTypeId)
                    }
                    ItemKind.EMPTY -> items += it
                    else -> {
                        // Every row that is neither a parent nor an empty row is cast to
                        // NoAssetFoundListItem; any other kind throws.
                        val item = it as NoAssetFoundListItem
                        items += item.withSelected(viewModel.docId == item.id)
                    }
                }
            }
            // postValue delivers the state asynchronously, so the re-render runs on a later
            // main-thread pass.
            viewModel.mutableUiState.postValue(state.copy(listItems = items))
        }
        // Text, icon, transparent, background tint, bottom space.
        binding!!.bottomButton.setState(
            SimpleBottomButtonViewData(R.string.search_view_hint, R.drawable.ic_plus_sign, true, android.R.color.white, false)
        )
        // Taps now reach onBottomButtonClick.
        binding!!.bottomButton.setClickHandler(this)
    }

    // Lists the assets of the selected type, marking the currently selected asset
    fun onAssetTypeSelected(selectedAssetTypeId: String) {
        val locationId = args.locationId
        val docId = viewModel.docId
        // Throws if the grouped assets have not been loaded yet.
        val groupedAssets = viewModel.groupedAssets!!
        val request = InnerRequestValues(groupedAssets, selectedAssetTypeId, docId)
        val interactor = viewModel.innerSuggestionsInteractor
        val assets = groupedAssets.assetsByTypeId[selectedAssetTypeId] ?: emptyList()
        val items = ArrayList<NoAssetFoundListItem>()
        for (asset in assets) {
            // Assets for which buildListItem returns null are skipped, so the list can be shorter
            // than the type's assets.
            var item = interactor.listItemTransformer.buildListItem(request.selectedAssetId, asset) ?: continue
            // The currently selected asset is marked selected here regardless of what
            // buildListItem produced.
            if (asset.id == request.selectedAssetId) {
                item = item.withSelected(true)
            }
            items.add(item)
        }
        val sortedItems = items.sortedWith(LowerCaseNameComparator(0))
        // The title is taken from the first sorted item, and is null when no asset of the type
        // maps to an item.
        val suggestionsTitle = sortedItems.firstOrNull()?.assetTypeName
        val suggestionState = SuggestionState.INNER_SUGGESTED
        val isNetworkAvailable = interactor.network.isConnected()
        // The state is built on the calling thread and only delivered on the io scheduler;
        // failures go to ErrorLogConsumer.
        Single.just(
            NoAssetsFoundUiState(
                sortedItems,
                suggestionsTitle,
                suggestionState,
                isNetworkAvailable,
                NoAssetFoundUtil.resolveAvailableAction(suggestionState, locationId)
            )
        )
            .subscribeOn(Schedulers.io())
            .subscribe(ViewModelConsumer(viewModel, 4), ErrorLogConsumer.INSTANCE)
    }

    override fun onEnabledLocationClicked() {
        (requireActivity() as PermissionsActivity).requestLocationPermission(this)
    }

    override fun onPermissionResult(permission: String?, isGranted: Boolean) {
        if (isGranted) {
            viewModel.showLoading(args.locationId)
            requestLocation()
        } else {
            // On denial, no location is requested and SPLongLat.NOT_SET is saved for the location.
            viewModel.saveLocation(args.locationId, SPLongLat.NOT_SET)
        }
    }

    private fun requestLocation() {
        val permissionsActivity = requireActivity() as PermissionsActivity
        // A new retriever bound to the view lifecycle is created on each call. If permission is
        // missing by now, the retriever itself becomes the receiver of the permission request.
        val locationRetriever = LocationRetriever(permissionsActivity, this, viewLifecycleOwner.lifecycle)
        if (permissionsActivity.hasLocationPermission()) {
            locationRetriever.requestCurrentLocation()
        } else {
            permissionsActivity.requestLocationPermission(locationRetriever)
        }
    }

    fun saveLocation(location: SPLongLat) {
        // Saves the location under the args' locationId, the same call the denied-permission path
        // makes with SPLongLat.NOT_SET.
        viewModel.saveLocation(args.locationId, location)
    }

}
