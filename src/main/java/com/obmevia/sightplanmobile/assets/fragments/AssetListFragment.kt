/*
 * Shows one location's assets as a list. It reads the location id from its arguments, starts the
 * view model's asset subscriptions once, and turns each list state the view model publishes into
 * list rows and a toolbar configuration, which it pushes through two subjects to a ToolbarBinder.
 * Swipe actions and the more-options dialog launch the create, edit, duplicate, replace, task and
 * scan activities; several of these run only while the network is connected, and some need camera
 * permission. Removing an asset takes three steps: a confirm dialog, a status picker, then an API
 * call. Search mode is the view model's loadInProgress flag, which is set when the search item
 * expands and cleared when it collapses or the view is destroyed.
 */
package com.obmevia.sightplanmobile.assets.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.viewModels
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.model.asset.AssetRemovalTagStatusBody
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTag
import com.obmevia.sightplanlib.model.status.helpers.AssetStatusTagHelper
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.activities.MainActivity
import com.obmevia.sightplanmobile.assets.creation.CreateAssetActivity
import com.obmevia.sightplanmobile.assets.creation.EditAssetActivity
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.AssetScanAddIDUnderSwipeActivity
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.AssetScanToViewActivity
import com.obmevia.sightplanmobile.assets.duplicate.AssetDuplicateActivity
import app.asset.view.AddIdAssetListUnderSwipeEvent
import app.asset.view.AddTaskAssetListUnderSwipeEvent
import app.asset.view.AssetListEmptyItem
import app.asset.view.AssetListHeaderItem
import com.obmevia.sightplanmobile.assets.listItems.AssetListItemClickListener
import app.asset.view.AssetListBaseItem as AssetListUIModel
import app.asset.view.AssetListUnderSwipeEvent
import app.asset.view.MoreAssetListUnderSwipeEvent
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationActivity
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment
import com.obmevia.sightplanmobile.sharedui.DuplicateWithChildrenDialogFragment
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams as DialogParams
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonBaseDialogFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber
import app.di2.AppSession
import app.di2.ViewModelProviderFactory
import app.toolbar.NavigationItem
import app.toolbar.SearchItem
import app.toolbar.ToolbarBinder
import app.toolbar.ToolbarConfig
import app.toolbar.ToolbarItem
import app.toolbar.ToolbarTitleConfig
import app.status.SpacingDecoration
import app.status.TwoButtonDialogParams
import app.assets.list.ScanToViewArgs
import app.asset.duplicate.DuplicateOption
import app.asset.details.AssetListAdapter
import app.asset.details.ViewClickListener
import app.asset.details.ActivityResultHandler
import app.asset.details.MenuItemClickListener
import app.asset.details.PermissionResultListener
import app.asset.details.AssetPermissionResultListener
import app.asset.details.LiveDataObserver
import app.asset.details.BundleArgs
import app.asset.details.AssetListStatus
import app.asset.details.SearchResultsState
import app.asset.details.StandardAssetListState
import app.asset.details.AssetListState
import app.asset.details.AssetMenuAction
import app.asset.details.RemoveAssetConfirmDialog
import app.asset.details.ChildFragmentAttachListener
import app.sections.MultiLayoutAdapter
import app.assets3.AssetResultMapper
import app.viewmodel.AssetListConsumer
import app.viewmodel.AssetListViewModel2
import app.viewmodel.AssetEventLogger
import app.viewmodel.ConfigureUiTask
import app.databinding.ShimmerListBinding
import app.network.NetworkMonitor
import app.assets.filter.FullRefresh as RefreshTrigger
import app.sync.StorageComponentImpl
import app.event.AssetListClickEvent
import app.event.AssetReplaceClickEvent
import asset.media.AssetCreateEditActivityResult
import app.ui.ContextColorResolver

/**
 * Serves as the listener for its own rows, the search view, permission results and the dialogs it
 * opens, so their results come back through the override methods below.
 */
class AssetListFragment : ToolbarFragment(),
    AssetListItemClickListener,
    SearchView.OnQueryTextListener,
    MenuItem.OnActionExpandListener,
    AndroidPermissions.PermissionsReceiver,
    OneButtonBaseDialogFragment.OneButtonDialogListener,
    AssetMoreDialogFragment.AssetMoreDialogInterface,
    TwoButtonBaseDialogFragment.TwoButtonDialogListener,
    AssetRemovalStatusDialogFragment.AssetRemovalStatusInterface,
    DuplicateWithChildrenDialogFragment.DuplicateWithChildrenDialogInterface {

    /**
     * Being a PublishSubject, it replays nothing to later subscribers, so title configs should
     * only be pushed after onCreateView has bound it to the ToolbarBinder.
     */
    val titleSubject: PublishSubject<ToolbarTitleConfig> = PublishSubject.create()
    /**
     * Carries the navigation icon and action items; updateUiState pushes a new ToolbarConfig for
     * each state that changes the toolbar.
     */
    val navigationSubject: PublishSubject<ToolbarConfig> = PublishSubject.create()

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ShimmerListBinding

    /**
     * Assigned in onCreate and read lazily by the viewModels delegate, so assetViewModel must not
     * be touched before onCreate has run.
     */
    lateinit var viewModelFactory: ViewModelProviderFactory
    /**
     * Created with the fragment and kept when the view is recreated; the list switches between
     * this adapter and placeHoldersAdapter.
     */
    val assetAdapter = AssetListAdapter(this)
    val assetViewModel: AssetListViewModel2 by
    viewModels() { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The storage component must be a StorageComponentImpl; the cast throws on anything else.
        viewModelFactory = (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).viewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = ShimmerListBinding.inflate(inflater)

        // A new binder is made on each view creation because the toolbar view inflated above is
        // new each time.
        toolbarController = ToolbarBinder(
            binding.blueToolbar.toolbar, navigationSubject, titleSubject)

        toolbarController.subscribe()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives the view, so search mode is cleared here; a recreated view then
        // starts as a normal list.
        assetViewModel.loadInProgress = (false)
    }


    /**
     * Registered as property initializers, so registration happens while the fragment is created,
     * as the Activity Result API requires. It receives results from the edit, create and
     * scan-add-ID activities launched below.
     */
    val assetResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 1)
    )
    /**
     * Used only for task creation from a swipe; its handler gets code 0, where the asset
     * launcher's handler gets 1.
     */
    val taskResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 0)
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Added on every attach, so child fragments attached through childFragmentManager, such as
        // the dialogs shown below, pass through this listener.
        childFragmentManager.addFragmentOnAttachListener(ChildFragmentAttachListener(this, 1))
    }

    /**
     * Handles the choice made in the more-options dialog. Edit, duplicate, replace and add-sub
     * check the connection first; when offline each shows the same short snackbar and starts
     * nothing. Remove does not check the connection here, and edit tags only logs.
     */
    override fun onMoreActionSelected(moreOptionValue: AssetMenuAction, assetId: String) {
        when (moreOptionValue) {

            AssetMenuAction.EDIT_ASSET -> {

                if (NetworkMonitor.instance.isConnected) {
                    // Editing needs the camera. Without permission, the request passes the asset
                    // id to AssetPermissionResultListener, so the listener knows which asset it
                    // was for.
                    if ((requireActivity() as MainActivity).permissionChecker.hasCameraPermission()) {
                        assetResultLauncher.launch(
                            EditAssetActivity.createEditAssetIntent(
                                requireContext(), assetViewModel.locationId, assetId, false))

                    } else {
                        val listener = AssetPermissionResultListener(this, assetId, 0)
                        (requireActivity() as MainActivity).requestCameraPermission(listener)
                    }
                } else {
                    val mContext: Context = requireContext()
                    val messageText = getString(R.string.asset_required_online_failure_message)
                    val duration = Snackbar.LENGTH_SHORT
                    ContextColorResolver.makeSnackbar(mContext, requireView(), messageText, duration).show()
                }
            }
            AssetMenuAction.EDIT_TAGS -> Timber.v("Link Tags Press")
            AssetMenuAction.DUPLICATE -> {

                if (NetworkMonitor.instance.isConnected) {
                    // A parent asset opens a dialog that asks whether to copy its children. An
                    // asset that is not a parent, or is missing from the cache (null), is
                    // duplicated alone with the children flag set to false.
                    val asset = assetViewModel.locationAssetCache.getCachedAsset(assetId)

                    if (asset?.isParent() == true) {
                        val dialogInfo = DialogParams(R.string.duplicate, null, R.string.multi_callback_handler_neutral_res_id, R.style.RapidCaptureClickListenerContextThemeWrapper)

                        val dialogFragment = DuplicateWithChildrenDialogFragment()
                        dialogFragment.arguments = Bundle().apply {
                            putParcelable("dialogInfo", dialogInfo)
                            putString("ASSET_ID", assetId)
                        }
                        val fragmentManager = childFragmentManager
                        dialogFragment.show(fragmentManager, "duplicateAsset")
                    } else {
                        startActivity(AssetDuplicateActivity.createAssetDuplicateIntent(requireContext(), assetId, false))
                    }
                } else {
                    val mContext: Context = requireContext()
                    val messageText = getString(R.string.asset_required_online_failure_message)
                    val duration = Snackbar.LENGTH_SHORT
                    ContextColorResolver.makeSnackbar(mContext, requireView(), messageText, duration).show()
                }
            }
            AssetMenuAction.REPLACE -> {

                if (NetworkMonitor.instance.isConnected) {
                    // Replace starts its activity directly; its result is not routed back through
                    // a launcher.
                    startActivity(ReplaceAssetActivity.createReplaceAssetIntent(requireContext(), assetId, assetViewModel.locationId, false))
                } else {
                    val mContext: Context = requireContext()
                    val messageText = getString(R.string.asset_required_online_failure_message)
                    val duration = Snackbar.LENGTH_SHORT
                    ContextColorResolver.makeSnackbar(mContext, requireView(), messageText, duration).show()
                }
            }
            AssetMenuAction.ADD_SUB -> {
                val asset = assetViewModel.locationAssetCache.getCachedAsset(assetId)
                // The asset must be in the location cache and must have a place id, or one of the
                // !! throws. Both are read before the network check, so this applies offline too.
                val placeId = asset!!.placeId!!

                if (NetworkMonitor.instance.isConnected) {
                    if ((requireActivity() as MainActivity).permissionChecker.hasCameraPermission()) {
                        assetResultLauncher.launch(
                            CreateAssetActivity.createAssetIntentForPlace(
                                requireContext(),
                                assetViewModel.locationId,
                                assetId,
                                placeId
                            )
                        )
                    } else {
                        val listener = PermissionResultListener(this, 0, assetId, placeId)
                        (requireActivity() as MainActivity).requestCameraPermission(listener)
                    }
                } else {
                    val mContext: Context = requireContext()
                    val messageText = getString(R.string.asset_required_online_failure_message)
                    val duration = Snackbar.LENGTH_SHORT
                    ContextColorResolver.makeSnackbar(mContext, requireView(), messageText, duration).show()
                }
            }

            AssetMenuAction.REMOVE -> {
                // The asset id is stored under ASSET_ID in the dialog arguments; onPositiveClicked
                // reads an asset id from its first extra argument.
                val statusDialogInfo = TwoButtonDialogParams(
                        R.string.remove,
                        R.string.remove_asset_dialog_message,
                        R.string.remove,
                        R.string.multi_callback_handler_neutral_res_id,
                        R.style.B
                )
                val dialogFragment = RemoveAssetConfirmDialog()
                dialogFragment.arguments = Bundle().apply {
                    putParcelable("dialogInfo", statusDialogInfo)
                    putString("ASSET_ID", assetId)
                }
                val fragmentManager = childFragmentManager
                dialogFragment.show(fragmentManager, "removeAsset")
            }
        }
    }

    /**
     * One-button dialogs need no action here except closing.
     */
    override fun onButtonClicked(dialogInterface: DialogInterface, identifier: Int, vararg otherArgs: Any?) {
        dialogInterface.dismiss()
    }

    /**
     * Second step of removal: builds the inactive statuses from the asset's transformed status tag
     * and shows them in the removal status dialog. The choice returns through
     * onRemovalStatusSelected.
     */
    override fun onPositiveClicked(dialogInterface: DialogInterface, identifier: Int, vararg otherArgs: Any?) {
        // The first extra argument must be the asset id as a String; the cast throws on any other
        // type, and indexing throws if no argument was passed.
        val assetId = otherArgs[0] as String
        val viewModel = assetViewModel
        val assetCache = viewModel.locationAssetCache
        val asset = assetCache.getCachedAsset(assetId)
        val statusTagTransformer = viewModel.statusTagTransformer
        val transformedTag: SPAssetStatusTag? = if (asset != null) {
            // An asset without a status tag throws at the !!; if the asset is missing, the tag
            // ends up null.
            statusTagTransformer.transform(asset.statusTag!!)
        } else {
            assetCache.getCachedAsset(assetId)?.let { statusTagTransformer.transform(it.statusTag!!) }
        }
        val assetStatusTagHelper = AssetStatusTagHelper(transformedTag, "")
        AssetRemovalStatusDialogFragment.newRemovalStatusDialog(
            DialogParams(R.string.removal_status_select, null, R.string.multi_callback_handler_neutral_res_id, R.style.DispatchRunnableOneButtonDialogParams),
            assetStatusTagHelper.namesAndIdsForTransactions(assetStatusTagHelper.inactiveStatuses),
            assetId
        ).show(childFragmentManager, "removalStatus")
    }

    override fun onNegativeClicked(dialogInterface: DialogInterface, identifier: Int, vararg otherArgs: Any?) {
        // Calls cancel rather than dismiss, so any cancel listener on the dialog also runs before
        // it closes.
        dialogInterface.cancel()
    }
    //UPDATES WITH ASSET REMOVAL STATUS
    override fun onRemovalStatusSelected(statusTagId: String, assetId: String) {
        val viewModel = assetViewModel
        // Requires an attached view before the removal request starts
        requireView()
        // Sends only the chosen status tag id; the second field is left null.
        val body = AssetRemovalTagStatusBody(statusTagId, null)
        // add returns false when the view model's composite has already been disposed. The new
        // subscription is then disposed at once, and the failure snackbar below is shown instead.
        val removalStarted = viewModel.compositeDisposable.add(
            viewModel.apiService.removeAsset(assetId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    AssetEventLogger.removeSuccess.accept(it)
                    // The result may arrive after the view is gone, so the snackbar is shown only
                    // while a view exists; the event is logged in either case.
                    view?.let { v ->
                        val snack = Snackbar.make(v, R.string.asset_list_removed_message, 5000)
                        snack.setBackgroundTint(ContextColorResolver.resolveColor(v.context, R.color.colorWhite))
                        snack.show()
                    }
                }, {
                    AssetEventLogger.removeFailure.accept(it)
                    view?.let { v ->
                        ContextColorResolver.makeSnackbar(v, R.string.asset_list_removed_failed_message, 5000).show()
                    }
                })
        )
        if (!removalStarted) {
            val duration1 = 5000
            ContextColorResolver.makeSnackbar(requireView(), R.string.asset_list_removed_failed_message, duration1).show()
        }
    }

    //DUPLICATES
    override fun onDuplicateOptionSelected(optionValue: DuplicateOption, assetId: String) {
        // DUPLICATE_CHILDREN passes true as the children flag and DUPLICATE_JUST_PARENT passes
        // false, matching the direct duplicate in onMoreActionSelected.
        val intent = when (optionValue) {
            DuplicateOption.DUPLICATE_CHILDREN -> {
                AssetDuplicateActivity.createAssetDuplicateIntent(requireActivity(), assetId, true)
            }
            DuplicateOption.DUPLICATE_JUST_PARENT -> {
                AssetDuplicateActivity.createAssetDuplicateIntent(requireActivity(), assetId, false)
            }
        }
        startActivity(intent)
    }

    //return Navigation Item
    fun getNavigationItem() : NavigationItem {
        // If there is no voice service state yet (value null), or the state has no requestId, the
        // toggle-check icon is used; only a state with a requestId gives the menu icon. The state
        // is read each time a toolbar config is built.
        val requestState = assetViewModel.getVoiceServiceStateUseCase.state.value
        var icon = if (requestState?.requestId != null) R.drawable.ic_menu_white_24dp
        else R.drawable.ic_toggle_check
        return NavigationItem(icon, ViewClickListener(this, 0))
    }

    override fun onListItemClick(event: AssetListClickEvent) {
        (requireActivity() as NavigationDelegate).navigateTo(event)
    }

    override fun onAssetReplaceClickEvent(event: AssetReplaceClickEvent) {
        TODO("Not yet implemented")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val placeHolderLayoutIds: ArrayList<Pair<Int, Int>> = arrayListOf(
            Pair(R.layout.item_shimmer_asset_list_item, 1),
            Pair(R.layout.item_shimmer_list_item, 10)
        )
        // Must be set before the updateUiState(LOADING) call below, which reaches showPlaceholders
        // and reads this lateinit field.
        placeHoldersAdapter = MultiLayoutAdapter(placeHolderLayoutIds)

        binding.list.layoutManager = StickyLayoutManager(requireContext(), assetAdapter)

        // Shows placeholders and the loading toolbar until the first state arrives from the view
        // model.
        updateUiState(AssetListStatus.LOADING)

        // Observers are tied to viewLifecycleOwner, so they are removed with the view and added
        // again for a new one; each gets its own int code.
        assetViewModel.assetListStateLive.observe(
            viewLifecycleOwner, LiveDataObserver(this, 3))
        assetViewModel.assetListRefreshEventLive.observe(
            viewLifecycleOwner, LiveDataObserver(this, 2))

        assetViewModel.networkStateLive.observe(
            viewLifecycleOwner, LiveDataObserver(this, 0))

        assetViewModel.getVoiceServiceStateUseCase.state.observe(
            viewLifecycleOwner, LiveDataObserver(this, 1))

        // Runs on every view creation, unlike the asset subscriptions below, which start once per
        // view model.
        assetViewModel.getVoiceServiceStateUseCase.startListening()

        val viewModel = assetViewModel
        // A missing bundleArgs or location id posts ERROR to the view model's state and starts no
        // loading.
        val locationId = arguments?.getParcelable<BundleArgs>("bundleArgs")?.locationId
        if (locationId == null) {
            viewModel.assetListState.postValue(AssetListStatus.ERROR)
        } else {
            // Set on every view creation, so the view model keeps the location even when its
            // subscriptions already exist.
            viewModel.locationId = locationId
            // Asset updates are only subscribed once per view model: the network state and the
            // filter settings' refreshes, then the location's assets (loadAssetList runs the
            // location's asset updates through the view model's mappers into AssetListConsumer).
            if (viewModel.disposable == null) {
                viewModel.disposable = CompositeDisposable(viewModel.networkChangeListener.observeNetworkState()
                    .subscribe(AssetListConsumer(viewModel, 6), ConfigureUiTask.onNetworkError),
                    viewModel.assetListRefreshUseCase.observeFilterRefreshes().subscribe(AssetListConsumer(viewModel, 5)))
                viewModel.loadAssetList(locationId)
            }
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false lets SearchView carry out its default submit action; filtering happens
        // on text change instead.
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Sends every keystroke; the debounce added in onMenuItemActionExpand turns a burst of
        // typing into a single search.
        assetViewModel.refreshSubject.onNext(newText)
        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        val searchView = item.actionView as SearchView
        searchView.isIconified = false
        val viewModel = assetViewModel
        // Enters search mode. From here, updateUiState shows search results and the empty-search
        // item, and turns standard-list states into a new search.
        viewModel.loadInProgress = (true)
        // Removes the previous search subscription (remove also disposes it), so expanding twice
        // never leaves two subscribers on refreshSubject.
        searchDisposable?.let { viewModel.compositeDisposable.remove(it) }
        viewModel.compositeDisposable.add(viewModel.refreshSubject
            .debounce(500, TimeUnit.MILLISECONDS)
            .doOnNext(AssetListConsumer(viewModel, 2))
            .subscribe(AssetListConsumer(viewModel, 3)).also { searchDisposable = it })

        // Replaces the toolbar's group-1 menu items with a clear-search item (group 2, id 2, order
        // 2), whose clicks go to MenuItemClickListener code 1.
        binding.blueToolbar.toolbar.menu.removeGroup(1)

        val clearSearch =
            binding.blueToolbar.toolbar.menu.add(2, 2, 2, R.string.asset_reset_list)
        clearSearch.setIcon(R.drawable.ic_dropdown)
        clearSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        clearSearch
            .setOnMenuItemClickListener(MenuItemClickListener(this, 1))
        // Returning true lets the action view expand.
        return true
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        val searchView = item.actionView as SearchView
        searchView.isIconified = true
        searchView.clearFocus()


        // Clears the flag and the search subscription before reloadAssets, so the reloaded data is
        // drawn as a standard list and not handled as a search.
        assetViewModel.loadInProgress = (false)
        searchDisposable?.let { assetViewModel.compositeDisposable.remove(it) }
        searchDisposable = null
        assetViewModel.reloadAssets()
        return true
    }

    override fun onPermissionResult(permission: String?, success: Boolean) {
        // On success, opens the scan-to-view screen for this location, passing ScanToViewArgs
        // under the same bundleArgs key this fragment reads its own location from.
        if (success) {
            val args = ScanToViewArgs(assetViewModel.locationId)
            val context = requireContext()
            val intent = Intent(context, AssetScanToViewActivity::class.java)
            intent.putExtra("bundleArgs", args)
            startActivity(intent)
        } else {
            ContextColorResolver.makeSnackbar(binding.root, R.string.camera_permission_required, Snackbar.LENGTH_SHORT).show()
        }
    }

    internal fun showAssetTypeMessage(result: AssetCreateEditActivityResult) {
        // Cases 0 and 1 use this id to look up a type name; case 2 puts the raw id into the
        // message.
        val assetTypeId = result.assetSubTypeId
        // The message depends on the kind of result
        when (result.key.ordinal) {
            // Any ordinal other than 0, 1 or 2 shows no message.
            1 -> {
                val viewModel = assetViewModel
                // The name lookup must succeed, or the !! throws; case 0 below differs only in the
                // string resource used.
                val assetTypeName = viewModel.assetTypeNameHelper.getAssetTypeName(assetTypeId, viewModel.locationId)!!
                val messageText = resources.getString(R.string.asset_list_fragment_message_text_2, assetTypeName)
                val snack = Snackbar.make(requireView(), messageText, 5000)
                snack.setBackgroundTint(ContextColorResolver.resolveColor(requireContext(), R.color.colorWhite))
                snack.show()
            }
            0 -> {
                val viewModel = assetViewModel
                val assetTypeName = viewModel.assetTypeNameHelper.getAssetTypeName(assetTypeId, viewModel.locationId)!!
                val messageText = resources.getString(R.string.asset_list_fragment_message_text, assetTypeName)
                val snack = Snackbar.make(requireView(), messageText, 5000)
                snack.setBackgroundTint(ContextColorResolver.resolveColor(requireContext(), R.color.colorWhite))
                snack.show()
            }
            2 -> {
                val messageText = resources.getString(R.string.asset_list_fragment_message_text_3, assetTypeId)
                val snack = Snackbar.make(requireView(), messageText, 5000)
                snack.setBackgroundTint(ContextColorResolver.resolveColor(requireContext(), R.color.colorWhite))
                snack.show()
            }
        }
    }

    /**
     * The fragment acts as both the query listener and the expand listener for the search item.
     */
    fun buildFilterItem() = SearchItem(0, getString(R.string.activity_search), this, this, null)

    /**
     * Returns null when the user's current permissions for this location lack createAssets, so the
     * toolbar list then holds null in place of the create item. The session user and their
     * permissions must not be null.
     */
    fun buildCreateActionItem() = AppSession.getInstance().user!!.getCurrentPermissions(
            assetViewModel.locationId)!!.createAssets.takeIf { it }?.let {
        ToolbarItem(1,
                getString(R.string.asset_new),
                MenuItemClickListener(this, 0), R.drawable.ic_add_white_24dp)
    }

    /**
     * Same permission rule as buildCreateActionItem, with the extra int 2 and the disabled colour;
     * updateUiState uses this version while offline.
     */
    fun buildCreateActionItemTinted() = AppSession.getInstance().user!!.getCurrentPermissions(
            assetViewModel.locationId)!!.createAssets.takeIf { it }?.let {
        ToolbarItem(1,
                getString(R.string.asset_new),
                MenuItemClickListener(this, 0), R.drawable.ic_add_white_24dp,
                2,
                ContextColorResolver.resolveColor(requireContext(), R.color.ll_primary_disabled))
    }

    /**
     * The scan action is in both the standard and the no-assets toolbars; its clicks go to
     * MenuItemClickListener code 2.
     */
    fun buildScanItem() = ToolbarItem(1,
            getString(R.string.activity_scan),
            MenuItemClickListener(this, 2),
            R.drawable.ic_action_scanner_white)

    /**
     * Handles three swipe actions and ignores any other event type. Adding a task needs no
     * connection; more options and add ID both need one.
     */
    fun onUnderSwipeEvent(event: AssetListUnderSwipeEvent) {
        if (event is AddTaskAssetListUnderSwipeEvent) {
            val context = requireContext()
            val locationId = assetViewModel.locationId
            val intent = TaskCreationActivity.startTaskCreationFromAsset(context, event.assetId, locationId)
            // Task results come back through taskResultLauncher, kept apart from asset results.
            taskResultLauncher.launch(intent)
        } else if (event is MoreAssetListUnderSwipeEvent) {
            if (NetworkMonitor.instance.isConnected) {
                val locationId = assetViewModel.locationId
                // The dialog receives the asset id, parent id and location id through its
                // arguments.
                val dialogInfo = DialogParams(R.string.asset_list_fragment_dialog_params, null, R.string.multi_callback_handler_neutral_res_id, R.style.RapidCaptureClickListenerContextThemeWrapper)
                val dialogFragment = AssetMoreDialogFragment()
                dialogFragment.arguments = Bundle().apply {
                    putParcelable("dialogInfo", dialogInfo)
                    putString("ASSET_ID", event.assetId)
                    putString("PARENT_ID", event.parentId)
                    putString("LOCATION_ID", locationId)
                }
                dialogFragment.show(childFragmentManager, "moreOptions")
            } else {
                val messageText = getString(R.string.asset_required_online_failure_message)
                ContextColorResolver.makeSnackbar(requireView(), Snackbar.LENGTH_SHORT, messageText).show()
            }
        } else if (event is AddIdAssetListUnderSwipeEvent) {
            if (NetworkMonitor.instance.isConnected) {
                val hasPermission = (requireActivity() as MainActivity).permissionChecker.hasCameraPermission()
                val assetId = event.assetId
                if (hasPermission) {
                    val context = requireContext()
                    // Takes the location from the app session, not the view model; a session
                    // without a location throws at the !! below.
                    val locationDocId = AppSession.getInstance().location?.docId()
                    val intent = AssetScanAddIDUnderSwipeActivity.buildStartIntent(context, assetId, locationDocId!!)
                    assetResultLauncher.launch(intent)
                } else {
                    (requireActivity() as MainActivity).requestCameraPermission(AssetPermissionResultListener(this, assetId, 1))
                }
            } else {
                val mContext: Context = requireContext()
                val messageText = getString(R.string.asset_required_online_failure_message)
                ContextColorResolver.makeSnackbar(mContext, requireView(), messageText, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    fun updateUiState(state: AssetListState) {
        // Maps each view-model state to list content and toolbar. Search states apply only while
        // loadInProgress is set; outside search mode they start a full refresh instead. During
        // search, the no-assets state is skipped and standard states trigger a new search.
        when (state) {
            AssetListStatus.LOADING -> {
                // The loading toolbar has no search item: an open search closes through its
                // collapse listener (onMenuItemActionCollapse), which ends search mode.
                binding.blueToolbar.toolbar.collapseActionView()
                // The loading toolbar has only the navigation item, with no actions and no search
                // item.
                val toolbarConfig = ToolbarConfig(getNavigationItem(), listOf(), null)
                titleSubject.onNext(ToolbarTitleConfig(getString(R.string.default_location_title), Device.dpToPx(8), null))
                navigationSubject.onNext(toolbarConfig)
                showPlaceholders()
                // Clears the asset adapter so stale rows are not shown when the list comes back.
                assetAdapter.setData(listOf())
            }
            is SearchResultsState -> {
                // A search result that arrives after search has closed triggers RefreshTrigger, so
                // the full list is reloaded instead of filtered rows being shown.
                if (assetViewModel.loadInProgress) {
                    assetAdapter.setData(state.searchResults)
                } else {
                    assetViewModel.onAssetListRefresh(RefreshTrigger)
                }
            }
            AssetListStatus.NO_SEARCH_RESULTS -> {
                if (assetViewModel.loadInProgress) {
                    assetAdapter.setData(listOf(AssetListEmptyItem()))
                } else {
                    assetViewModel.onAssetListRefresh(RefreshTrigger)
                }
            }
            is StandardAssetListState -> updateStandardAssetListUi(state)
            // This state is ignored during search.
            AssetListStatus.NO_ASSETS -> {
                if (!assetViewModel.loadInProgress) {
                    restoreListAdapter()
                    assetAdapter.setData(listOf(AssetListEmptyItem()))
                    // Filter settings must be present; the !! throws otherwise.
                    val filterSettings = (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).taskListRepository.filterSettings!!
                    val createActionItem = when {
                        NetworkMonitor.instance.isConnected -> buildCreateActionItem()

                        else -> buildCreateActionItemTinted()
                    }
                    // Unlike the standard list, no filter item is passed, so a location with no
                    // assets offers no search.
                    val toolbarConfig = ToolbarConfig(getNavigationItem(), listOf(buildScanItem(), createActionItem), null)
                    // The toggle icon is highlighted whenever the filter settings are not the
                    // defaults. The title click goes to ViewClickListener code 2, where the
                    // standard list uses 1.
                    val hierarchyToggle = DrawableCompat.wrap(ContextCompat.getDrawable(requireContext(), if (filterSettings.isNotDefault()) {
                        R.drawable.asset_hierarchy_toggle_highlighted
                    } else {
                        R.drawable.asset_hierarchy_toggle
                    })!!)
                    titleSubject.onNext(ToolbarTitleConfig(getString(R.string.asset_list_fragment_toolbar_title_config), Device.dpToPx(8), ViewClickListener(this, 2), hierarchyToggle))
                    navigationSubject.onNext(toolbarConfig)
                }
            }
            AssetListStatus.ERROR -> {
                // Placeholders stay in place behind the failure snackbar; the title is blanked and
                // only the navigation item remains.
                showPlaceholders()
                ContextColorResolver.makeSnackbar(binding.root, R.string.assets_load_fail_message, Snackbar.LENGTH_LONG).show()
                val toolbarConfig = ToolbarConfig(getNavigationItem(), listOf(), null)
                titleSubject.onNext(ToolbarTitleConfig("", Device.dpToPx(8), null))
                navigationSubject.onNext(toolbarConfig)
            }
        }
    }

    /**
     * Draws the standard list outside search mode. During search it re-runs the current query
     * instead, so new data does not replace the filtered results.
     */
    private fun updateStandardAssetListUi(state: StandardAssetListState) {
        if (!assetViewModel.loadInProgress){
            restoreListAdapter()
            val filterSettings = (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).taskListRepository.filterSettings!!
            // Headers are removed from state.assets in place, so the state object itself also loses
            // its header items.
            if (!filterSettings.labeledGroups) {
                val items = state.assets
                val headerItems = ArrayList<AssetListUIModel>()
                for (item in items) {
                    if (item is AssetListHeaderItem) {
                        headerItems.add(item)
                    }
                }
                items.removeAll(headerItems)
                assetAdapter.setData(items)
            } else {
                assetAdapter.setData(state.assets)
            }

            val createActionItem = when {
                NetworkMonitor.instance.isConnected -> buildCreateActionItem()

                else -> buildCreateActionItemTinted()
            }

            val toolbarConfig = ToolbarConfig(getNavigationItem(), listOf(buildScanItem(), createActionItem), buildFilterItem())
            val hierarchyToggle = DrawableCompat.wrap(ContextCompat.getDrawable(requireContext(), if (filterSettings.isNotDefault()) {
                R.drawable.asset_hierarchy_toggle_highlighted
            } else {
                R.drawable.asset_hierarchy_toggle
            })!!)
            // The title shows the asset count from the state; for example, a count of 12 is
            // formatted into asset_toolbar_title.
            titleSubject.onNext(ToolbarTitleConfig(getString(R.string.asset_toolbar_title, state.assetCount),
                    Device.dpToPx(8), ViewClickListener(this, 1), hierarchyToggle))
            navigationSubject.onNext(toolbarConfig)
        } else {
            val viewModel = assetViewModel
            val searchQuery = viewModel.searchQuery
            // A null query is sent as an empty string.
            viewModel.refreshSubject.onNext(searchQuery ?: "")
        }
    }

    /**
     * Switches to assetAdapter only when placeholders or no adapter are attached; calls made while
     * assetAdapter is attached change nothing.
     */
    fun restoreListAdapter() {
        val adapter = binding.list.adapter
        val placeholdersShowing = binding.list.adapter == placeHoldersAdapter || adapter == null

        if (placeholdersShowing) {
            binding.shimmerLayout.stopShimmer()
            binding.shimmerLayout.hideShimmer()
            binding.list.adapter = assetAdapter
            // Removes the spacing added by showPlaceholders; if the decoration is absent, nothing
            // happens.
            binding.list.removeItemDecoration(spacingDecoration)
        }
    }

    /**
     * Counterpart of restoreListAdapter: attaches placeholders only when assetAdapter or no
     * adapter is attached, so calling it while placeholders show does not add the spacing
     * decoration twice.
     */
    fun showPlaceholders() {

        val showPlaceholders = binding.list.adapter?.let {
            it == assetAdapter
        } ?: let {
            binding.list.adapter == null
        }

        if (showPlaceholders) {
            binding.shimmerLayout.showShimmer(true)
            binding.shimmerLayout.startShimmer()
            binding.list.adapter = placeHoldersAdapter
            binding.list.addItemDecoration(spacingDecoration)
        }
    }

    /**
     * 8 dp spacing, attached only while placeholder rows are showing.
     */
    val spacingDecoration = SpacingDecoration(Device.dpToPx(8))

    /**
     * Set in onViewCreated; restoreListAdapter and showPlaceholders both read it and throw if
     * called earlier.
     */
    lateinit var placeHoldersAdapter: MultiLayoutAdapter

    /**
     * The current search subscription in the view model's composite; set in onMenuItemActionExpand
     * and cleared on collapse.
     */
    private var searchDisposable: Disposable? = null

    /** Action codes read by app.asset.details.ItemActionClickListener: 0 opens the item, 1 more, 2 add task, 3 add ID. */
    object Action {
        const val NONE = 0
        const val ACTION = 1
        const val ASSIGN = 2
        const val ADDID = 3
    }
}
