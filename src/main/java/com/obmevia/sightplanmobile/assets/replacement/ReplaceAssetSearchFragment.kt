/*
 * Shows a searchable, grouped list of assets at one location so the user can pick a replacement
 * for the asset held by the activity's shared view model. Text typed into the toolbar search view
 * goes to SearchViewModel. Its search state switches the list between shimmer placeholders, the
 * real adapter and empty or no-results messages. ReplacementListViewModel supplies the grouped
 * rows, which submitGroupedAssets hands to the adapter. A row click either narrows the list to one
 * type group, starts a replacement search for that asset, or passes the asset back through
 * EventBus and the previous back-stack entry. Toolbar state travels through two PublishSubjects
 * into a ToolbarBinder, and the awaitingSelection flag ties a started search to its arriving
 * results.
 */
package com.obmevia.sightplanmobile.assets.replacement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.assets2.SlimAssetResolver
import app.assets3.LocationAssetsRequest
import app.assets.list.EmptyState
import app.assets.list.ItemKind
import app.assets.viewmodel.AssetLinkType
import app.assets.viewmodel.ReplacementListViewModel
import app.assets.viewmodel.ReplaceAssetListAdapter
import app.assets.viewmodel.ReplaceAssetSearchArgs
import app.assets.viewmodel.ReplaceAssetParentListItem
import app.assets.viewmodel.ErrorLogConsumer
import assetsearch.NoSearchResultsFound
import app.assets.list.SearchViewModel
import app.assets.list.SearchQuery as Searching
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.NoAssetFoundEmptyViewHolder
import app.source.BaseSourceProvider
import app.source.NoAssetFoundListItem
import com.obmevia.sightplanmobile.assets.listItems.AssetListItemClickListener
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.asset_detail.AssetItemSelectedEvent
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment
import app.database2.DatabaseManager
import app.databinding.ShimmerListBaseBinding
import app.status.SpacingDecoration
import app.sync.StorageComponentImpl
import app.event.AssetListClickEvent
import app.event.AssetReplaceClickEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import app.scan.AssetListItemViewModel
import app.sections.MultiLayoutAdapter
import app.toolbar.NavigationItem
import app.toolbar.SearchItem
import app.toolbar.ToolbarBinder
import app.toolbar.ToolbarConfig
import app.toolbar.ToolbarTitleConfig

/**
 * The fragment is its own listener for query text, search expand and collapse, and row clicks, and
 * it passes itself twice to the adapter for the last two roles.
 */
class ReplaceAssetSearchFragment : ToolbarFragment(), SearchView.OnQueryTextListener,
    MenuItem.OnActionExpandListener, AssetListItemClickListener,
    NoAssetFoundEmptyViewHolder.ActionListener {

    /**
     * Set from the navigation arguments in onViewCreated, and used by every slim-asset lookup, so
     * click handlers depend on onViewCreated having run first.
     */
    lateinit var locationId: String
    private lateinit var assetId: String
    private var assetGrouping = AssetLinkType.STANDARD
    /**
     * Set to true when a replacement search starts and back to false when list items arrive or the
     * view is destroyed; while it is true, EmptyState keeps the empty message hidden.
     */
    var awaitingSelection = false
    /**
     * Key of the back-stack saved-state entry that carries a scanned code back into this screen.
     */
    private val assetIdSearchKey = "assetIdSearch"

    lateinit var binding: ShimmerListBaseBinding
    var searchView: SearchView? = null

    /**
     * PublishSubjects do not replay, so only emissions made after ToolbarBinder subscribes in
     * onCreateView reach the toolbar.
     */
    private val toolbarSubject = PublishSubject.create<ToolbarConfig>()
    private val headerSubject = PublishSubject.create<ToolbarTitleConfig>()
    val spacingDecoration = SpacingDecoration(Device.dpToPx(8))

    private lateinit var searchViewModel: SearchViewModel

    lateinit var viewModel_search: ReplacementListViewModel

    lateinit var viewModel_duplicated: AssetListItemViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.shimmer_list_base, container, false)

        // Created here, before any click can happen, because onAssetReplaceClickEvent uses it to
        // resolve clicked ids into slim assets.
        slimAssetQueryTransformer =
            (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).createAssetQueryResultTransformer()

        assetListAdapter = ReplaceAssetListAdapter(this, this)

        val obmeviaToolbar = binding.toolbar.toolbar
        // The binder must subscribe before publishToolbarState emits in onViewCreated, or the
        // first title and search configuration would be lost.
        val toolbarBinder = ToolbarBinder(obmeviaToolbar, toolbarSubject, headerSubject)
        toolbarBinder.subscribe()
        toolbarBinder.expandPending = true

        (requireActivity() as ReplaceAssetActivity).hideContentView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The placeholder adapter shows one shimmer parent row followed by ten shimmer asset rows
        // while a search runs; the Searching state swaps it in for the real adapter.
        loadingPlaceholders = MultiLayoutAdapter(
            arrayListOf(
                R.layout.shimmer_parent_asset_item to 1,
                R.layout.shimmer_asset_item to 10
            )
        )

        binding.list.adapter = assetListAdapter
        binding.list.layoutManager = LinearLayoutManager(requireContext())

        // All three view models come from the same storage-component factory and are scoped to
        // this fragment, so they keep their state while the view is recreated.
        viewModel_duplicated = ViewModelProvider(
            this,
            (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).viewModelFactory()
        ).get(AssetListItemViewModel::class.java)

        searchViewModel = ViewModelProvider(
            this,
            (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).viewModelFactory()
        ).get(SearchViewModel::class.java)

        viewModel_search = ViewModelProvider(
            this,
            (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).viewModelFactory()
        ).get(ReplacementListViewModel::class.java)

        publishToolbarState()

        // Initialize observers
        // The row view model posts only finished states (ListItemLoaded or the scan prompt), none
        // of them in progress, so any state it posts hides the progress bar.
        viewModel_duplicated.state.observe(viewLifecycleOwner, Observer { _ ->
            binding.progress.visibility = View.GONE
        })

        // Only these branches change the adapter. Placeholders are shown just during Searching,
        // and every other state restores assetListAdapter and hides the shimmer.
        searchViewModel.searchState.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is Searching -> {
                    binding.emptyListMessage.visibility = View.GONE
                    binding.shimmer.visibility = View.VISIBLE
                    binding.list.adapter = loadingPlaceholders
                }
                is EmptyState -> {
                    binding.shimmer.visibility = View.GONE
                    binding.list.adapter = assetListAdapter
                    binding.emptyListMessage.visibility =
                        if (awaitingSelection) View.GONE else View.VISIBLE
                }
                else -> {
                    // A state that is not Searching, EmptyState or NoSearchResultsFound leaves the
                    // empty message as it was and only restores the list.
                    if (state is NoSearchResultsFound) {
                        binding.emptyListMessage.visibility = View.VISIBLE
                        binding.emptyListMessage.text =
                            getString(R.string.feature__no_search_results_found_message, state.terms)
                    }
                    binding.shimmer.visibility = View.GONE
                    binding.list.adapter = assetListAdapter
                }
            }
        })

        // The destructuring takes the first component of the posted value as the row list. Any
        // arrival also ends a pending replacement search by hiding the progress bar and clearing
        // awaitingSelection.
        viewModel_search.listItemsSource.observe(viewLifecycleOwner, Observer { (listItems) ->
            binding.progress.visibility = View.GONE
            awaitingSelection = false
            submitGroupedAssets(listItems)
        })

        (requireActivity() as ReplaceAssetActivity).viewModel.navigationEvents.observe(
            viewLifecycleOwner,
            Observer { state ->
                binding.shimmer.visibility = if (state == null) View.VISIBLE else View.GONE
            })

        // Listen for result of scan
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>(
            assetIdSearchKey
        )?.observe(viewLifecycleOwner, Observer { qr ->
            viewModel_search.clearSelection()
            // A scanned code reopens search and sets it as the query with submit set to true, so
            // it goes through onQueryTextChange like typed text; the earlier selection is cleared
            // first.
            searchViewModel.onSearchOpened().apply { searchView?.setQuery(qr, true) }
            publishToolbarState()
        })

        val args = ReplaceAssetSearchArgs.fromBundle(requireArguments())
        locationId = args.locationId
        val sharedViewModel =
            (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel

        // Both id and childAssetIds are asserted non-null, so an asset lacking either throws here.
        assetId = sharedViewModel.asset.id!!
        val fullAsset = sharedViewModel.asset
        val rawTags = fullAsset.assetSubtype

        // Children are checked before the parent link, so an asset that has children and also a
        // parentId is grouped as PARENT.
        assetGrouping = when {
            fullAsset.childAssetIds!!.isNotEmpty() -> {
                AssetLinkType.PARENT
            }

            fullAsset.parentId != null -> {
                AssetLinkType.CHILD
            }

            else -> {
                AssetLinkType.STANDARD
            }
        }

        viewModel_search.placeId = assetId
        viewModel_search.assetSubtype = locationId
        // skip(1) drops the first network emission, so onNetworkChanged only reacts to emissions
        // after that one, on the main thread.
        viewDisposables.add(
            viewModel_search.networkChangeListener.observe()
                .skip(1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewModel_search::onNetworkChanged)
        )

        // Location asset updates are read on the io scheduler and fed to startedSearching; errors
        // go to the location error logger instead of breaking the stream.
        viewDisposables.add(
            viewModel_search.subscribeToLocationAssetUpdatesUseCase.observeLocationAssets(LocationAssetsRequest(locationId))
                .subscribeOn(Schedulers.io())
                .subscribe(
                    viewModel_search::startedSearching,
                    ErrorLogConsumer.locationError
                )
        )

        viewModel_search.tags = assetId
        viewModel_search.rawTags = rawTags ?: ""
        viewModel_search.stateHolder = assetGrouping
        // Runs only when the view model already holds rows, as after the view is recreated. Each
        // row's selected flag is rebuilt: parent rows match rawTags, empty rows are kept
        // unchanged, and all other rows match tags.
        viewModel_search.listItemsSource.value?.apply {
            val newAssets = listItems.map { listItem ->
                when (listItem.getDataSource()) {
                    ItemKind.PARENT -> {
                        (listItem as ReplaceAssetParentListItem).withSelected(viewModel_search.rawTags == listItem.id)
                    }
                    ItemKind.EMPTY -> {
                        listItem
                    }
                    else -> {
                        (listItem as NoAssetFoundListItem).withSelected(viewModel_search.tags == listItem.id)
                    }
                }
            }
            // postValue delivers the rebuilt list asynchronously through listItems instead of
            // replacing the current value in place.
            viewModel_search.listItems.postValue(
                copy(
                    listItems = newAssets
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        awaitingSelection = false
        // clear rather than dispose leaves the container usable, so the next view can add new
        // subscriptions to it.
        viewDisposables.clear()
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false leaves submit to the SearchView's default handling, because queries are
        // already sent as the text changes.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Only non-null, non-empty text reaches queryChanges. Clearing the field restores the
        // header and hides the shimmer without sending an empty query.
        if (newText?.isEmpty() == false) {
            searchViewModel.queryChanges.onNext(newText)
            binding.shimmer.visibility = View.VISIBLE
            binding.header.visibility = View.GONE
        } else {
            binding.shimmer.visibility = View.GONE
            binding.header.visibility = View.VISIBLE
        }

        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        val searchView = item.actionView as SearchView
        searchView.isIconified = false
        searchViewModel.onSearchOpened()
        this.searchView = searchView
        // Group, item id and order of the barcode search entry are all 2
        binding.toolbar.toolbar.menu.removeGroup(2)
        val searchBarcodeMenuItem = binding.toolbar.toolbar.menu.add(
            2,
            2,
            2,
            R.string.feature__barcode
        )
        searchBarcodeMenuItem.setIcon(R.drawable.ic_qr_code_scanner)
        searchBarcodeMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        searchBarcodeMenuItem.setOnMenuItemClickListener {
            onAssetScanSearch()
            true
        }
        return true
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        val searchView = item.actionView as SearchView
        searchView.setIconified(true)
        searchView.clearFocus()
        binding.header.visibility = View.VISIBLE
        // Clearing the search view model's subscriptions drops any query still in flight, so a
        // late result cannot overwrite the EmptyState posted next.
        searchViewModel.compositeDisposable.clear()
        searchViewModel.mutableSearchState.postValue(EmptyState.INSTANCE)
        publishToolbarState()
        return true
    }

    override fun onListItemClick(event: AssetListClickEvent) {
        TODO("Not yet implemented")
    }

    override fun onEnabledLocationClicked() {
        TODO("Not yet implemented")
    }

    /**
     * Called again after search collapse and after a scan result, so the toolbar returns to the
     * same title, close button and search entry each time.
     */
    private fun publishToolbarState() {
        val title = getString(R.string.feature__replace_asset)
        val textCapitalization = ToolbarTitleConfig(title, Device.dpToPx(8), null)
        val navInfo = NavigationItem(R.drawable.ic_clear) {
            requireActivity().onBackPressed()
        }
        val searchHint = getString(R.string.feature__search)
        // This fragment is passed as both the query-text listener and the expand listener for the
        // search item.
        val searchOpenInfo = SearchItem(0, searchHint, this, this, null)
        val toolbarState = ToolbarConfig(navInfo, null, searchOpenInfo)
        toolbarSubject.onNext(toolbarState)
        headerSubject.onNext(textCapitalization)
    }

    /**
     * Three outcomes: a type-group click filters the stored rows, a sub-asset or replacement click
     * starts a replacement search, and any other click returns the asset to the previous screen.
     */
    override fun onAssetReplaceClickEvent(event: AssetReplaceClickEvent) {
        val assetId = event.assetId
        if (event.isSubAssetOrReplacement) {
            if (event.isTypeGroup) {
                // Show only the items of the clicked type group
                assetListAdapter.asyncListDiffer.submitList(groupAssetList.filter { listItem ->
                    listItem.getFallbackTitle() == event.assetTypeId
                })
            } else {
                // Marks the search as pending; the next listItemsSource emission resets this flag
                // and hides the progress bar shown below.
                awaitingSelection = true
                // The lookup result is asserted non-null, so an id missing from the local database
                // at this location throws.
                val asset = slimAssetQueryTransformer.findSlimAsset(
                    DatabaseManager.getInstance().cbDatabase,
                    assetId,
                    locationId
                )!!
                if (awaitingSelection) {
                    viewModel_search.searchReplacements(
                        asset
                    )
                    // The progress bar appears only for assets with children.
                    if (event.hasChildren) {
                        binding.progress.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            // Hand the selected asset back to the previous screen
            val asset = slimAssetQueryTransformer.findSlimAsset(
                DatabaseManager.getInstance().cbDatabase,
                assetId,
                locationId
            )!!
            // The asset goes out on two paths: an EventBus event, and the assetId written into the
            // previous entry's saved state before this screen is popped.
            EventBus.getDefault().post(AssetItemSelectedEvent(assetId, asset))
            findNavController().previousBackStackEntry?.apply {
                savedStateHandle.let { handle ->
                    handle["assetId"] = assetId
                }
            }
            findNavController().popBackStack()
        }
    }

    override fun onAssetScanSearch() {
        TODO("Not yet implemented")
    }

    private lateinit var groupAssetList: List<BaseSourceProvider>
    /**
     * Keeps the unfiltered list so a later type-group click can filter it, and sets parentGroup
     * before submitting so rows bind with the current grouping.
     */
    fun submitGroupedAssets(assets: List<BaseSourceProvider>) {
        groupAssetList = assets
        assetListAdapter.parentGroup = assetGrouping
        assetListAdapter.asyncListDiffer.submitList(groupAssetList)
    }

    lateinit var assetListAdapter: ReplaceAssetListAdapter
    lateinit var loadingPlaceholders: MultiLayoutAdapter
    private lateinit var slimAssetQueryTransformer: SlimAssetResolver
    /**
     * Lives as long as the fragment, not the view; onDestroyView clears it so subscriptions tied
     * to a destroyed view stop.
     */
    private val viewDisposables = CompositeDisposable()
}
