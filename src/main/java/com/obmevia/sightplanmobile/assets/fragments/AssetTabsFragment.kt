/*
 * Shows one asset as a tabbed pager under a toolbar, and handles removing, duplicating and editing
 * that asset. onCreate reads the asset id, location id and task-closure flag from the arguments.
 * onCreateView then builds the view model, observes its asset state to drive the toolbar, starts
 * the load and wires up the pager adapter, so onCreate must run first. A positive click on a
 * two-button dialog opens a removal-status picker. The status chosen there is sent to the API with
 * the view model's pendingLoad, which the asset observer keeps up to date.
 */
package com.obmevia.sightplanmobile.assets.fragments

import app.asset.details.ActivityResultHandler2
import app.asset.details.AssetDetailPagerAdapter
import app.asset.details.AssetFetchResult
import app.asset.details.AssetLocationArgs
import asset.media.AssetCreateEditActivityResult
import asset.media.AssetTaskType
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.scan.MultiCallback
import app.ui.ContextColorResolver
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.asset.AssetFeatureMetricsPayload
import com.obmevia.sightplanlib.model.asset.AssetRemovalTagStatusBody
import com.obmevia.sightplanlib.model.asset.SPAsset
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTag
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.status.helpers.AssetStatusTagHelper
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.assets.duplicate.AssetDuplicateActivity
import com.obmevia.sightplanmobile.sharedui.DuplicateWithChildrenDialogFragment
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonBaseDialogFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment
import app.attachment.video.ApiCompat
import app.database2.DatabaseManager
import app.di2.ViewModelProviderFactory
import app.asset.duplicate.DuplicateOption
import features.FeatureTeamsChecker
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import app.sync.StorageComponentImpl
import app.toolbar.ToolbarBinder
import app.toolbar.ToolbarConfig
import app.toolbar.ToolbarTitleConfig
import app.viewmodel.AssetDetailViewModel

/**
 * Dialogs shown from here report their button presses and choices back through the listener
 * interfaces this fragment implements.
 */
class AssetTabsFragment : ToolbarFragment(), TwoButtonBaseDialogFragment.TwoButtonDialogListener,
    SPAssetFragmentSource, OneButtonBaseDialogFragment.OneButtonDialogListener, AssetFullEditDelegate,
    AssetRemovalStatusDialogFragment.AssetRemovalStatusInterface,
    DuplicateWithChildrenDialogFragment.DuplicateWithChildrenDialogInterface {

    /**
     * Handed to ToolbarBinder in onCreateView; a PublishSubject does not replay, so values emitted
     * before that subscribe() are lost.
     */
    val toolbarActionSubject = PublishSubject.create<ToolbarConfig>()
    val toolbarMenuSubject = PublishSubject.create<ToolbarTitleConfig>()
    lateinit var viewModelFactory: ViewModelProviderFactory
    lateinit var viewModel: AssetDetailViewModel

    /**
     * Both ids are set in onCreate from the arguments; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var assetDocId: String
    lateinit var locationId: String
    /**
     * Starts as the arguments' isFromTaskClosure flag and becomes true after the first non-null
     * asset state.
     */
    var showChildren: Boolean = false

    /**
     * Delegates to the view model, so it can only be read after onCreateView has assigned
     * viewModel.
     */
    override val assetLiveData: MutableLiveData<AssetFetchResult>
        get() = viewModel.assetRefreshLiveData

    private lateinit var rootView: View
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var toolbar: Toolbar

    private lateinit var adapter: AssetDetailPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = ObmeViaMobileApp.getInstance()
        // The storage component is cast to StorageComponentImpl, so any other implementation
        // throws ClassCastException here.
        val mapViewModelComponent =
            (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).createViewModelMap()
        viewModelFactory = mapViewModelComponent
        // getBundleArgs throws IllegalStateException when the arguments bundle or its args are
        // missing.
        getBundleArgs().let {
            assetDocId = it.assetId
            locationId = it.locationId
            showChildren = it.isFromTaskClosure
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        rootView = inflater.inflate(R.layout.fragment_asset_tabs, container, false)
        tabLayout = rootView.findViewById(R.id.tabs)
        viewPager = rootView.findViewById(R.id.tabs_container)
        toolbar = rootView.findViewById(R.id.toolbar)

        // Needs viewModelFactory from onCreate, since the factory lambda reads it when the view model
        // is first created.
        viewModel = viewModels<AssetDetailViewModel> { viewModelFactory }.value

        // The edit and task-creation results reach showEventMessage through the result
        // launchers below (ActivityResultHandler2), so no view model stream is observed for them.

        viewModel.apply {
            // Each non-null load builds the toolbar's title and actions (MultiCallback 10), copies
            // the current showChildren into pendingLoad and then sets showChildren to true. So only
            // the first load can carry false, and every later reload carries true.
            assetState.observe(viewLifecycleOwner, Observer { asset ->
                asset?.let {
                    MultiCallback(this@AssetTabsFragment, 10).invoke(it)
                    viewModel.pendingLoad = showChildren
                    showChildren = true
                }
            })
            // Set before loadAsset so that the first load sees the value from the arguments: true
            // when opened from task closure, otherwise false.
            pendingLoad = showChildren
            // The load's results arrive through assetState, which the observer above handles.
            loadAsset(assetDocId, locationId)
        }

        // The partner integration flag is resolved from the location, its organization and the global environment
        val location = (ModelProvider.modelForId(locationId) as? SPLocation)!!
        // The location lookup uses !!, so a missing or non-SPLocation model throws; a missing
        // organization or environment passes null into the feature check.
        val organizationalUnit = ModelProvider.modelForId(location.organizationId) as SPOrganizationalUnit?
        val globalEnvironmentData = ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData?
        adapter = AssetDetailPagerAdapter(childFragmentManager, requireActivity(), assetDocId, showChildren,
            hasPro = FeatureTeamsChecker.isFeatureEnabled(
                location.featureMelteLixIntegration,
                organizationalUnit?.featureMelteLixIntegration,
                globalEnvironmentData?.melteLixIntegrationEnabled()
            )
        )
        // The view lifecycle has not started yet, so the observer has not run, and the adapter
        // received the showChildren value from the arguments.
        viewPager.adapter = adapter
        // Keeps up to five pages on each side of the current tab alive instead of destroying their
        // fragments while swiping.
        viewPager.offscreenPageLimit = 5
        // Builds the tabs from the adapter's page titles and keeps tab selection and pager
        // position in step.
        tabLayout.setupWithViewPager(viewPager)

        // The binder is stored in toolbarController and subscribed, so configs emitted on the two
        // subjects update the toolbar.
        ToolbarBinder(toolbar, toolbarActionSubject, toolbarMenuSubject).also { toolbarController = it }.subscribe()
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach so that any child fragment attached later, including restored
        // dialogs, is wired to this fragment before it is used.
        childFragmentManager.addFragmentOnAttachListener { fm, fragment ->
            if (fragment is AssetRemovalStatusDialogFragment) {
                // This is how the removal dialog shown in onPositiveClicked gets its
                // onRemovalStatusSelected callback.
                fragment.setListener(this)
            } else if (fragment is AssetActionBottomSheetFragment) {
                fragment.addToBackStack(this)
            }
        }
    }

    override fun onNegativeClicked(
        dialogInterface: DialogInterface,
        whichButton: Int,
        vararg otherArgs: Any?
    ) {
        // Cancelling only closes the dialog; whichButton and otherArgs are ignored.
        dialogInterface.dismiss()
    }
    override fun onPositiveClicked(
        dialogInterface: DialogInterface,
        whichButton: Int,
        vararg otherArgs: Any?
    ) {
        // Positive confirmation starts the removal flow by offering the asset's inactive statuses.
        val database = DatabaseManager.getInstance().cbDatabase
        // Both !! calls throw if no asset has been loaded yet.
        val cachedAssetDocId = viewModel.currentAsset?.assetDocId!!
        val cachedAssetLocationId = viewModel.currentAsset?.assetLocationId!!
        // Looks up the stored slim asset by doc id and location; when none is found, the view
        // model's cached asset is used instead.
        val slimAsset = viewModel.slimAssetQueryTransformer.findSlimAsset(database, cachedAssetDocId, cachedAssetLocationId)
        val statusTagTransformer = viewModel.statusTagTransformer
        // Prefer the stored slim asset, otherwise fall back to the cached asset
        val statusTag: SPAssetStatusTag = if (slimAsset != null) {
            statusTagTransformer.transform(slimAsset.statusTag!!)!!
        } else {
            when (val cachedAsset = viewModel.currentAsset) {
                is SPSlimAsset -> statusTagTransformer.transform(cachedAsset.statusTag!!)!!
                is SPFullAsset -> statusTagTransformer.transform(cachedAsset.tagStatus!!.first())!!
                else -> throw IllegalStateException("Cached Asset was not turn into SPFullAsset or SPSlimAsset")
            }
        }
        val statusTagHelper = AssetStatusTagHelper(statusTag, "")
        // The dialog lists the inactive statuses under the tag "removalStatus"; the selected id
        // comes back to onRemovalStatusSelected.
        AssetRemovalStatusDialogFragment.newRemovalStatusDialog(
            OneButtonDialogParams(R.string.asset_status_click_listener_one_button_dialog_params, null, R.string.multi_callback_handler_neutral_res_id, R.style.DispatchRunnableOneButtonDialogParams),
            statusTagHelper.namesAndIdsForTransactions(statusTagHelper.inactiveStatuses),
            assetDocId
        ).show(childFragmentManager, "removalStatus")
    }
    override fun onButtonClicked(
        dialogInterface: DialogInterface,
        whichButton: Int,
        vararg otherArgs: Any?
    ) {
        dialogInterface.dismiss()
    }

    override fun onRemovalStatusSelected(statusTagId: String, assetId: String) {
        // Carries pendingLoad. Example: opened normally, the first load leaves it false, and any
        // reload sets it to true.
        val metricsPayload = AssetFeatureMetricsPayload(viewModel.pendingLoad)
        val removalBody = AssetRemovalTagStatusBody(statusTagId, metricsPayload)
        // Added to the view model's composite so the request is disposed with the view model
        // rather than with this view.
        viewModel.compositeDisposable.add(
            viewModel.apiService.removeAsset(assetId, removalBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // view is null if the fragment's view was destroyed before the response, and
                    // then no message is shown.
                    view?.let { v ->
                        Snackbar.make(v, R.string.code_asset_marked_removed, 5000)
                            .apply {
                                setBackgroundTint(ContextColorResolver.getColor(v.context, R.color.colorActionbarHeader))
                            }.show()
                    }
                }, {
                    view?.let { v ->
                        ContextColorResolver.snackBarAlert(v, R.string.code_asset_issue_marking_removed, 5000).show()
                    }
                })
        ).also {
            // CompositeDisposable.add returns false once the composite is disposed, and then
            // disposes the new subscription at once. Otherwise the message is chosen when the
            // request completes.
            if (!it) {
                // requireView throws if the fragment has no view at this point.
                ContextColorResolver.snackBarAlert(requireView(), R.string.code_asset_issue_marking_removed, 5000).show()
            }
        }
    }

    /**
     * Registered as a property initializer, i.e. while the fragment is constructed, before it is
     * created, and each result is passed to ActivityResultHandler2.
     */
    val assetEditLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { ActivityResultHandler2(this, 0).onActivityResult(it) }

    /**
     * Only ASSET_EDIT and ASSET_TASK_CREATION produce a message; any other key is ignored.
     */
    internal fun showEventMessage(result: AssetCreateEditActivityResult) {
        val task = result.key //task key
        val assetTypeOrSubtypeId = result.assetSubTypeId
        if ((task == AssetTaskType.ASSET_EDIT)) {
            // Requires a loaded asset; its location is used to resolve the type name.
            val assetLocationId = viewModel.currentAsset!!.assetLocationId
            // A null type name throws here, so no message is shown.
            viewModel.assetTypeNameHelper.getAssetTypeName(assetTypeOrSubtypeId, assetLocationId)!!.let {
                val eventMsg = resources.getString(R.string.code_asset_edited, it)
                Snackbar.make(requireView(), eventMsg, 5000)
                    .apply {
                        setBackgroundTint(ContextColorResolver.getColor(requireContext(), R.color.colorActionbarHeader))
                    }.show()
            }
        } else if (task == AssetTaskType.ASSET_TASK_CREATION) {
            // For task creation, the id itself is put into the message, with no name lookup.
            val eventMsg = resources.getString(R.string.code_task_creation_success, assetTypeOrSubtypeId)
            Snackbar.make(requireView(), eventMsg, 5000)
                .apply {
                    setBackgroundTint(ContextColorResolver.getColor(requireContext(), R.color.colorActionbarHeader))
                }.show()
        }
    }

    override fun onDuplicateOptionSelected(optionValue: DuplicateOption, assetId: String) {
         // The when is exhaustive over both options; the boolean tells the duplicate screen
         // whether to include children.
         val assetDuplicateIntent = when(optionValue) {
            DuplicateOption.DUPLICATE_CHILDREN -> {
                AssetDuplicateActivity.createAssetDuplicateIntent(requireActivity(), assetId, true)
            }
            DuplicateOption.DUPLICATE_JUST_PARENT -> {
                AssetDuplicateActivity.createAssetDuplicateIntent(requireActivity(), assetId, false)
            }
        }
        // Started with startActivity, so no result from it comes back to this fragment.
        startActivity(assetDuplicateIntent)
    }

    fun showInfoSnackbar() {
        // Short informational snackbar on this fragment's view; requireView throws if no view
        // exists.
        ContextColorResolver.snackBarInfo(requireContext(), requireView(), getString(R.string.msg_include_location_genesis), Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Registered during construction like assetEditLauncher; its results go to
     * ActivityResultHandler2 as well.
     */
    val duplicateLauncher =registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { ActivityResultHandler2(this, 1).onActivityResult(it) }

    /**
     * Reads the args with ApiCompat on API 33 and above, and below that with getParcelable under
     * "bundleArgs" and a safe cast. A missing bundle or null result throws IllegalStateException.
     * On newer APIs a result of the wrong type throws ClassCastException instead.
     */
    fun getBundleArgs(): AssetLocationArgs {
        return arguments?.let {
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ApiCompat.getBundleArgsAlt(it) as AssetLocationArgs?
            } else {
                it.getParcelable<Parcelable>("bundleArgs") as? AssetLocationArgs
            })
        } ?: throw IllegalStateException("Missing required arguments!")
    }
}
