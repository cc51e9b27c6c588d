/*
 * A Conductor controller that shows one level of a selectable, searchable asset list inside a
 * parent controller that implements TaskAssetSelectionParent. Assets arrive through the parent's
 * shared view model. The controller combines them with its own bundle arguments and the parent's
 * selection, location and place into request values, and passes these to its own view model. That
 * view model sends back UI state, which goes to the adapter, and search events, which are turned
 * into new requests. Tapping an asset either posts AssetItemSelectedEvent on the EventBus or
 * pushes a filtered copy of this controller onto the parent's router. Subscribing depends on
 * parentViewModel having been set in onAttach and the view model having been built in
 * onCreateView.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import app.ui.ContextColorResolver

import app.asset.view.AssetListUnderSwipeEvent
import app.assets.list.AssetListItemFactory
import app.assets.list.EmptyState
import app.assets.list.SearchEvent
import app.assets.list.SearchQuery
import app.assets.viewmodel.AssetReplaceItemBuilder
import app.assets.viewmodel.ReplaceAssetListAdapter
import app.assets3.AssetMediaGrouper
import app.assets3.SearchAssetListUseCaseImpl
import app.databinding.ShimmerListBaseBinding
import app.database2.ModelRepository
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import app.event.AssetListClickEvent
import app.event.AssetReplaceClickEvent
import app.lifecycle.ConductorLifecycleOwner
import app.sync.StorageComponentImpl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.bluelinelabs.conductor.RouterTransaction
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.NoAssetFoundEmptyViewHolder
import com.obmevia.sightplanmobile.assets.listItems.AssetListItemClickListener
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.asset_detail.AssetItemSelectedEvent

import transition.ControllerTransitionHandler

import org.greenrobot.eventbus.EventBus

import javax.inject.Inject

import kotlin.jvm.JvmStatic

class TaskAssetSelectionChildController(args: Bundle) : BaseSearchController(args),
    AssetListItemClickListener, LifecycleOwner, NoAssetFoundEmptyViewHolder.ActionListener {

    /**
     * Supplies the Lifecycle this controller exposes as a LifecycleOwner, and every LiveData
     * subscription below is bound to it.
     */
    private val lifeCycleController = ConductorLifecycleOwner(this)

    /**
     * Method-reference observers are created once per controller instance and reused on each
     * subscription.
     */
    private val onUiStateEvents = Observer(this::handleUiStateEvent)
    private val onSearchViewEvent = Observer(this::handleSearchViewEvent)
    private val onAssetsLoadedEvent = Observer(this::handleAssetsLoadedEvent)

    /**
     * Read from the arguments Bundle on every access; the non-null assertion fails if the
     * controller was built without the BUNDLE_ARGS entry that newInstance adds.
     */
    private val bundleArgs: TaskAssetSelectionChildArgs
        get() = args.getParcelable(BUNDLE_ARGS)!!

    private var _binding: ShimmerListBaseBinding? = null
    /**
     * Throws if used before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Taken from the parent controller in onAttach and read by the subscriptions and by both
     * request builders.
     */
    private lateinit var parentViewModel: TaskAssetSelectionParentViewModel

    private lateinit var assetListAdapter: ReplaceAssetListAdapter

    /**
     * Set by the members injector call in onCreateView, which builds the whole view model graph by
     * hand.
     */
    @Inject
    lateinit var viewModel: TaskAssetSelectionChildViewModel

    override val lifecycle: Lifecycle
        get() = lifeCycleController.lifecycle

    override fun onAssetScanSearch() {}

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The parent controller must exist and implement TaskAssetSelectionParent, otherwise the
        // assertion or the cast throws.
        val parent = parentController!! as TaskAssetSelectionParent
        parentViewModel = parent.sharedViewModel
    }

    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)
        // Observers are attached only when an entering transition has finished, so list updates
        // never arrive during the push animation.
        if (changeType.isEnter) subscribeViewToViewModelEvents()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?,
    ): View {

        // Local copy, so the Bundle is unparcelled only once for this method.
        val bundleArgs = bundleArgs

        // Requires the controller to be attached to an activity, and the storage component to be
        // the StorageComponentImpl implementation.
        val activityComponent = AppAccess.getDataStorageComponent(activity!!) as StorageComponentImpl
        val assetGrouperDelegate = SlimAssetGrouperDelegate(
            AssetTypeAndParentGrouper(),
            AssetTypeAndChildGrouper(),
            AssetParentGrouper(),
            AssetChildGrouper()
        )

        TaskAssetSelectionChildController_MembersInjector.injectViewModel(this, TaskAssetSelectionChildViewModel(
            AssetSelectionInnerNavFilterer(),
            assetGrouperDelegate,
            SelectableAssetListItemTransformer(
                SelectableAssetTypeListItemTransformer(
                    AssetTypeRepositoryImpl(ModelRepository()),
                    ModelRepository()
                ),
                AssetReplaceItemBuilder(
                    ModelRepository(),
                    AssetTypeRepositoryImpl(ModelRepository()),
                    activityComponent.createAssetQueryResultTransformer()
                ),
                AssetListItemFactory(
                    ModelRepository(),
                    AssetTypeRepositoryImpl(ModelRepository()),
                    activity!!
                ),
                activityComponent.dataStorage()
            ),
            SearchAssetListUseCaseImpl(
                AssetMediaGrouper()
            )
        ))

        assetListAdapter = ReplaceAssetListAdapter(this, this)
        _binding = ShimmerListBaseBinding.inflate(inflater, container, false)

        binding.toolbar.toolbar.visibility = View.GONE

        if (bundleArgs.showInfoMessage) {
            binding.header.visibility = View.VISIBLE
        }

        // Starts with the empty text hidden and the progress indicator showing; handleUiStateEvent
        // hides the progress when the first state arrives.
        setEmptyListViewState(false)
        setLoaderState(true)

        with(binding.list) {
            adapter = assetListAdapter
        }
        binding.shimmer.run {
            visibility = View.VISIBLE
        }

        return binding.root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Only the parent's assets-loaded observers are removed here, and
        // viewModel.stopOngoingOperations is called after the view is torn down.
        parentViewModel.assetsLoadedEvents.removeObservers(lifeCycleController)
        viewModel.stopOngoingOperations()
    }

    override fun onEnabledLocationClicked() {

    }

    /**
     * A plain asset posts AssetItemSelectedEvent with its slim asset looked up by id. A sub-asset
     * or replacement entry drills down instead: a type group opens an inner list of type TYPE, and
     * any other entry opens one of type PARENT, filtered on the clicked id.
     */
    override fun onListItemClick(assetListClickEvent: AssetListClickEvent) {
        if (!assetListClickEvent.isSubAssetOrReplacement) {
            val data = viewModel.getSlimAsset(assetListClickEvent.assetId)
            EventBus.getDefault().post(
                AssetItemSelectedEvent(assetListClickEvent.assetId, data)
            )
        } else {
            if (!assetListClickEvent.isTypeGroup) {
                navigateToInnerListForParent(assetListClickEvent.assetId)
            } else {
                navigateToInnerListForType(assetListClickEvent.assetId)
            }

        }
    }

    /**
     * Uses the same branching as onListItemClick, applied to replace-click events.
     */
    override fun onAssetReplaceClickEvent(assetListClickEvent: AssetReplaceClickEvent) {
        if (!assetListClickEvent.isSubAssetOrReplacement) {
            val data = viewModel.getSlimAsset(assetListClickEvent.assetId)
            EventBus.getDefault().post(
                AssetItemSelectedEvent(assetListClickEvent.assetId, data)
            )
        } else {
            if (!assetListClickEvent.isTypeGroup) {
                navigateToInnerListForParent(assetListClickEvent.assetId)
            } else {
                navigateToInnerListForType(assetListClickEvent.assetId)
            }

        }
    }

    fun onUnderSwipeItemClick(assetItem: AssetListUnderSwipeEvent) {

    }

    /**
     * Returning true marks the text change as handled by this controller.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        viewModel.onSearchQueryChanged(newText)
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        viewModel.onSearchQuerySubmit(query)
        return true
    }

    /**
     * The base class handles expansion first; then the view model is told that search has opened.
     */
    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        super.onMenuItemActionExpand(item)
        viewModel.onSearchOpened()
        return true
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        super.onMenuItemActionCollapse(item)
        viewModel.onSearchClosed()
        return true
    }

    /**
     * Pushes a new instance of this controller onto the parent's navRouter, filtered on the given
     * id with AssetInnerNavType.TYPE and no info header, using the same transition handler for
     * push and pop.
     */
    private fun navigateToInnerListForType(parentId: String) {
        val parent = this.parentController!! as TaskAssetSelectionParent

        val toTag = parent.navRouter

        toTag.pushController(
            RouterTransaction.with(newInstance(
                TaskAssetSelectionChildArgs(
                    innerNavType = AssetInnerNavType.TYPE,
                    idToFilterOn = parentId,
                    showInfoMessage = false
                )
            ))
                .pushChangeHandler(ControllerTransitionHandler())
                .popChangeHandler(ControllerTransitionHandler())
        )
    }

    /**
     * Does the same as navigateToInnerListForType, but with AssetInnerNavType.PARENT.
     */
    private fun navigateToInnerListForParent(parentId: String) {
        val parent = this.parentController!! as TaskAssetSelectionParent

        val toTag = parent.navRouter

        toTag.pushController(
            RouterTransaction.with(newInstance(
                TaskAssetSelectionChildArgs(
                    innerNavType = AssetInnerNavType.PARENT,
                    idToFilterOn = parentId,
                    showInfoMessage = false
                )
            ))
                .pushChangeHandler(ControllerTransitionHandler())
                .popChangeHandler(ControllerTransitionHandler())
        )
    }

    private fun setEmptyListViewState(isShowing: Boolean) {
        if (isShowing) {
            binding.emptyText.visibility = View.VISIBLE
        } else {
            binding.emptyText.visibility = View.GONE
        }
    }

    private fun setLoaderState(isLoading: Boolean) {
        if (isLoading) {
            binding.progress.visibility = View.VISIBLE

        } else {
            binding.progress.visibility = View.GONE

        }
    }


    /**
     * All three streams are bound to lifeCycleController; the parent stream delivers raw assets,
     * and the other two feed the list and the search handling.
     */
    private fun subscribeViewToViewModelEvents() {
        parentViewModel.assetsLoadedEvents.observe(lifeCycleController, onAssetsLoadedEvent)
        viewModel.stateUpdates.observe(lifeCycleController, onUiStateEvents)
        viewModel.searchEvents.observe(lifeCycleController, onSearchViewEvent)
    }

    private fun updateSearchState(uiState: TaskAssetSelectionChildControllerUIState) {
        // Search is switched on only while not already searching and when there are rows. For
        // example, a first state with 5 items and isSearching false activates search and sets the
        // themed hint; an empty list leaves search off.
        if (!uiState.isSearching && uiState.listItems.isNotEmpty()) {
            activateSearch()
            setSearchQueryHint(
                ContextColorResolver.getPrimaryTextColor(
                    ContextColorResolver
                        .themedContext(activity!!, R.style.PackageAddDescriptionFragmentContextThemeWrapper),
                    R.string.task_asset_selection_child_controller,
                    R.attr.emitter_dispatcher_resolve_attribute_5
                )
            )
        }
    }

    companion object {
        private const val BUNDLE_ARGS = "bundleArgs"

        /**
         * Wraps the Parcelable args under BUNDLE_ARGS so that the bundleArgs getter can restore
         * them.
         */
        @JvmStatic
        fun newInstance(args: TaskAssetSelectionChildArgs): TaskAssetSelectionChildController {
            return TaskAssetSelectionChildController(
                bundleOf(
                    BUNDLE_ARGS to args
                )
            )
        }
    }

    /**
     * Each state hides the progress, hands the rows to the adapter's AsyncListDiffer to be diffed
     * off the main thread, and then re-checks whether search should be activated.
     */
    fun handleUiStateEvent(uiState: TaskAssetSelectionChildControllerUIState) {
        //We'll no longer need to show the in-app loading indicator
        setLoaderState(false)
        assetListAdapter.asyncListDiffer.submitList(uiState.listItems)
        updateSearchState(uiState)
    }

    fun handleSearchViewEvent(query: SearchEvent) {
        val bundleArgs = bundleArgs
        // Search requests carry an empty asset list, so the view model is expected to supply the
        // asset data for the query itself.
        val initialData = emptyList<SPSlimAsset>()

        val requestValues = TaskAssetSelectionChildViewModel.BuildListItemsRequestValues(
            assets = initialData,
            innerNavType = bundleArgs.innerNavType,
            innerNavIdToFilterOn = bundleArgs.idToFilterOn,
            selectedAssetDocId = parentViewModel.selectedAssetDocId,
            selectedAssetTypeId = null,
            locationId = parentViewModel.locationId!!,
            placeId = parentViewModel.placeId
        )

        // A SearchQuery runs a new search and an EmptyState restores the unfiltered list; other
        // SearchEvent subtypes are ignored.
        when (query) {
            is SearchQuery -> {
                viewModel.onNewSearchQuery(query, requestValues)
            }
            is EmptyState -> {
                viewModel.onSearchClosedEvent(requestValues)
            }
        }
    }

    fun handleAssetsLoadedEvent(
        event: TaskAssetSelectionAssetsLoadedEvent,
    ) {
        // Builds the same request values as handleSearchViewEvent, but with the loaded assets, to
        // produce the first list for this level.
        val assetsListInitState = TaskAssetSelectionChildViewModel.BuildListItemsRequestValues(
            assets = event.assets,
            innerNavType = bundleArgs.innerNavType,
            innerNavIdToFilterOn = bundleArgs.idToFilterOn,
            selectedAssetDocId = parentViewModel.selectedAssetDocId,
            selectedAssetTypeId = null,
            locationId = parentViewModel.locationId!!,
            placeId = parentViewModel.placeId
        )

        viewModel.buildInitialListItems(assetsListInitState)
    }

}
