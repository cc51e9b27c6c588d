/*
 * Shows one asset's details in an Epoxy list and turns taps on its rows and its two action buttons
 * into navigation, status dialogs or a condition update. onCreate builds the view model from the
 * storage component's factory and reads the bundled arguments. onCreateView then hooks three
 * LiveData sources to observers: the view model's assets and error message, and the parent
 * fragment's asset. Each button tap rebuilds a Runnable from the view model's current displayModel
 * and asset, or returns an empty one when the user cannot edit. Child dialogs report back through
 * listeners set in onAttachFragment, ending in updateAssetStatus or an updateCondition request
 * whose result rewrites the view model's asset and displayModel.
 */
package com.obmevia.sightplanmobile.assets.fragments

import app.epoxy.rows.TaskDispatcher as ActionRunnable
import app.asset.details.AssetDetailObserver
import app.asset.details.BaseAssetFragment
import app.asset.details.BundleArgs2
import app.asset.details.RemovalStatusDialog
import app.timetracking2.DispatchingListener
import app.sync.StorageComponentImpl
import app.database2.DatabaseManager
import app.di2.ViewModelProviderFactory
import app.timetracking.DispatchRunnable as DialogRunnable
import app.event.AssetListClickEvent
import app.event.AssetReplaceClickEvent
import app.network.NetworkMonitor
import app.sections.MultiLayoutAdapter
import app.assignment.state.ResourceViewState
import app.listeners.TaskListItemClickEvent
import com.airbnb.epoxy.EpoxyController
import app.viewmodel.AssetConditionUpdateErrorHandler
import app.viewmodel.AssetListViewModel
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.obmevia.sightplanlib.model.asset.AssetConditionUpdatePayload
import com.obmevia.sightplanlib.model.asset.AssetFeatureMetricsPayload
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTag
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.status.helpers.AssetStatusTagHelper
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.AssetDetailListItemClickListener
import com.obmevia.sightplanmobile.assets.epoxyControllers.EpoxyAssetDetailController
import com.obmevia.sightplanmobile.assets.listItems.AssetListItemClickListener
import com.obmevia.sightplanmobile.feature.assignment.details.detail.StatusTagsSelectionDialogFragment
import com.obmevia.sightplanmobile.feature.assignment.details.resource.ResourceViewModelEvents
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.HeaderClickListener
import com.obmevia.sightplanmobile.feature.assignment.task_list.epoxy.TaskListRowEpoxyModelClickListener
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment

/**
 * Implements many listener interfaces so that the controller, the row models and the child dialogs
 * can all call back into this one fragment.
 */
class AssetDetailFragment : BaseAssetFragment(), StickyHeaderHandler, ResourceViewModelEvents,
    TwoButtonBaseDialogFragment.TwoButtonDialogListener,
    StatusTagsSelectionDialogFragment.StatusTagSelectionInterface, HeaderClickListener,
    AssetListItemClickListener, AssetDetailListItemClickListener, AssetRemovalStatusDialogFragment.AssetRemovalStatusInterface,
    TaskListRowEpoxyModelClickListener {

    /**
     * Set in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AssetListViewModel

    lateinit var viewModelFactory: ViewModelProviderFactory

    /**
     * Built at construction, before the fragment is attached, so context is still null here and
     * onCreateView assigns it later. The two lambdas fetch the button action at click time rather
     * than once now, so they follow later changes to displayModel and asset.
     */
    val controller = EpoxyAssetDetailController(
        context,
        this, { getStandardButtonAction().run() }, { getConditionButtonAction().run() }, this, this, this,
    )

    /**
     * registerForActivityResult has to run before the fragment is created, which is why this is a
     * field initializer.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The shared result listener's kind 8 handles this screen's asset edit result.
        DispatchingListener(this, 8).onActivityResult(it)
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        viewModelFactory =
            (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).createViewModelMap()

        // The double bang throws NullPointerException when the arguments, the bundle entry or its
        // assetId are missing.
        assetId = arguments?.getParcelable<BundleArgs2>("bundleArgs")?.assetId!!

        // The viewModels delegate reads viewModelFactory lazily, so the factory must already be
        // set above; reading model on the next line creates the view model, scoped to this
        // fragment.
        val model: AssetListViewModel by viewModels { viewModelFactory }
        viewModel = model

        val assetViewModel = viewModel
        // API 33 (TIRAMISU) and above use the typed getParcelable, while older versions use the
        // untyped call with a safe cast; a missing or mistyped bundle ends in
        // IllegalStateException.
        val args = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("bundleArgs", BundleArgs2::class.java)
            } else {
                it.getParcelable<Parcelable>("bundleArgs") as? BundleArgs2
            }
        } ?: throw IllegalStateException("Required args missing!")
        // This flag is later sent inside AssetFeatureMetricsPayload when the condition changes.
        assetViewModel.featureMetricsFlag = args.isFromTaskClosure
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        controller.context = context
        // Binding to viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not stack them; the parent fragment must be an SPAssetFragmentSource
        // or the cast throws ClassCastException.
        viewModel.assets.observe(viewLifecycleOwner, AssetDetailObserver(this, 0))
        viewModel.errorMessage.observe(viewLifecycleOwner, AssetDetailObserver(this, 1))
        (parentFragment as SPAssetFragmentSource).assetLiveData.observe(viewLifecycleOwner, AssetDetailObserver(this, 2))
        return view
    }

    /**
     * Returns the controller's current models as a copy, not the live list.
     */
    override fun getAdapterData(): List<*> = controller.adapter.copyOfModels

    /**
     * The hosting activity must implement NavigationDelegate or the cast throws.
     */
    override fun onListItemClick(event: AssetListClickEvent) =
        (requireActivity() as NavigationDelegate).navigateTo(event)

    /**
     * A null event is ignored.
     */
    override fun onRowClick(event: TaskListItemClickEvent?) {
        event?.let { (requireActivity() as NavigationDelegate).showCategory(it.progressItemId) }
    }

    override val epoxyController: EpoxyController
        get() = controller

    /**
     * Launches through activityLauncher, so the result comes back to the DispatchingListener set
     * up above.
     */
    override fun onItemClick() {
        val context = requireContext()
        // Each of these reads throws if displayModel or the field is still null.
        val propertyId = viewModel.displayModel?.locationId!!
        val assetId = viewModel.displayModel?.id!!
        val docId = viewModel.displayModel?.id!!
        val intent = com.facebook.imagepipeline.nativecode.SharedHelpers.createChildAssetIntent(context, propertyId, assetId, docId)
        activityLauncher.launch(intent)
    }

    /**
     * Left empty: resource state changes and header clicks do nothing on this screen.
     */
    override fun onResourceStateChanged(state: ResourceViewState, taskId: String) {}

    override fun onHeaderClick(headerId: Long) {}

    /**
     * The section header takes a span of 1 and the subtask item a span of 10.
     */
    override fun buildLayoutConfig(): MultiLayoutAdapter {
        // Layout resource paired with its span size
        val layoutTypes = arrayListOf<Pair<Int, Int>>()
        layoutTypes.add(R.layout.row_section_header_layout to 1)
        layoutTypes.add(R.layout.subtask_list_item_layout to 10)
        return MultiLayoutAdapter(layoutTypes)
    }

    /**
     * Returns a no-op Runnable in four cases: displayModel is null, the user cannot edit, the
     * template id is unknown, or the template has no choices. Otherwise each choice becomes a
     * display name and id pair, in template order, so a template with three choices gives three
     * pairs.
     */
    fun getConditionButtonAction(): Runnable {
        val searchQuery = viewModel.displayModel
        if (searchQuery != null && searchQuery.userCanEdit) {
            val template = SPSelectionTemplate.getById(viewModel.displayModel?.selectionTemplateId)
                ?: return Runnable { }
            val choices = template.choices ?: return Runnable { }
            val choicePairs = choices.map { choice ->
                Pair(choice.displayName(), choice.choiceId)
            }
            return ActionRunnable(13, choicePairs, this)
        }
        return Runnable { }
    }

    /**
     * Get standard button click action based on asset status
     * @return dialog action that should occur when button clicked
     */
    fun getStandardButtonAction(): Runnable {
        // Prefers the slim asset stored in the database over the cached one to decide whether the
        // asset is inactive, and falls back to viewModel.asset when the lookup finds nothing;
        // viewModel.asset must be non-null.
        val assetViewModel = viewModel
        val database = DatabaseManager.getInstance().cbDatabase
        val storedAsset = assetViewModel.slimAssetQueryTransformer.findSlimAsset(
            database,
            assetViewModel.asset!!.assetDocId,
            assetViewModel.asset!!.assetLocationId
        )
        val inactiveAsset = storedAsset?.isInactiveAsset ?: assetViewModel.asset!!.isInactiveAsset

        val statusViewModel = viewModel
        val statusDatabase = DatabaseManager.getInstance().cbDatabase
        val statusAsset = statusViewModel.slimAssetQueryTransformer.findSlimAsset(
            statusDatabase,
            statusViewModel.asset!!.assetDocId,
            statusViewModel.asset!!.assetLocationId
        )
        val transformer = statusViewModel.statusTagTransformer
        // A stored asset supplies its statusTag. Otherwise a cached slim asset uses its statusTag
        // and a cached full asset uses the first entry of tagStatus; any other type throws.
        val statusTag: SPAssetStatusTag = if (statusAsset != null) {
            transformer.transform(statusAsset.statusTag!!)!!
        } else {
            when (val cachedAsset = statusViewModel.asset) {
                is SPSlimAsset -> transformer.transform(cachedAsset.statusTag!!)!!
                is SPFullAsset -> transformer.transform(cachedAsset.tagStatus!!.first())!!
                else -> throw IllegalStateException("Cached Asset was not turn into SPFullAsset or SPSlimAsset")
            }
        }
        val statusTagHelper = AssetStatusTagHelper(statusTag, "")
        val searchQuery = viewModel.displayModel
        // Editable and active gives DialogRunnable, editable and inactive gives ActionRunnable
        // with the helper, and not editable gives a no-op. The lookups above still run first, so
        // the cached asset must be set even when nothing happens.
        return if (searchQuery != null && searchQuery.userCanEdit) {
            if (!inactiveAsset) {
                DialogRunnable(this, 17)
            } else {
                ActionRunnable(14, statusTagHelper, this)
            }
        } else {
            Runnable { }
        }
    }

    /**
     * Every button callback of the two-button dialog only dismisses it.
     */
    override fun onButtonClicked(dialog: DialogInterface, button: Int, vararg args: Any?) =
        dialog.dismiss()

    override fun onAssetReplaceClickEvent(event: AssetReplaceClickEvent) =
        throw NotImplementedError("An operation is not implemented: Not yet implemented")

    /**
     * The fragment manager calls this for each attached child, including dialogs restored after
     * recreation, so the listeners are wired again then.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is StatusTagsSelectionDialogFragment) {
            childFragment.setListener(this)
        }
        if (childFragment is RemovalStatusDialog) {
            childFragment.setListener(this)
        }
    }

    override fun onNegativeClicked(dialog: DialogInterface, button: Int, vararg args: Any?) =
        dialog.dismiss()

    override fun onPositiveClicked(dialog: DialogInterface, button: Int, vararg args: Any?) =
        dialog.dismiss()

    /**
     * Only tags in the helper's inactive statuses qualify; an unknown id does nothing, and
     * statusTagHelper must be non-null.
     */
    override fun onRemovalStatusSelected(statusTagId: String, assetId: String) {
        val statusTag = viewModel.statusTagHelper!!.inactiveStatuses
            .firstOrNull { it.tagId == statusTagId }
        statusTag?.let {
            viewModel.updateAssetStatus(it as SPAssetStatusTag)
        }
    }

    /**
     * The id is first tried as a status tag among the valid transitions; a match updates the
     * status and stops here.
     */
    override fun onStatusTagSelected(statusTagId: String, selected: Boolean) {
        val statusTag = viewModel.statusTagHelper!!.getValidTransitions(false)
            .firstOrNull { it.tagId == statusTagId }
        if (statusTag != null) {
            viewModel.updateAssetStatus(statusTag as SPAssetStatusTag)
            return
        }
        // Otherwise the id is treated as a choice of the current selection template, returning
        // quietly if the template or the choice is missing.
        val template = SPSelectionTemplate.getById(viewModel.displayModel?.selectionTemplateId) ?: return
        val choice = template.getChoice(statusTagId) ?: return
        val assetViewModel = viewModel
        // Only send a condition update when the choice differs from the current one
        if (choice.choiceId != assetViewModel.displayModel?.selectionChoiceId) {
            // Adding the subscription to compositeDisposable lets the view model cancel it when it
            // clears it. For example, if the current choice is A, picking B sends the request,
            // while picking A sends nothing.
            val compositeDisposable = assetViewModel.compositeDisposable
            val assetId = assetViewModel.displayModel?.id!!
            val choiceId = choice.choiceId
            val metricsPayload = AssetFeatureMetricsPayload(assetViewModel.featureMetricsFlag)
            val conditionPayload = AssetConditionUpdatePayload(metricsPayload)
            compositeDisposable.add(
                assetViewModel.assetApiService.updateCondition(assetId, choiceId, conditionPayload)
                    .subscribe(
                        { updated ->
                            // The server took the new condition: keep the updated asset and show
                            // the chosen condition.
                            assetViewModel.asset = updated.asset
                            assetViewModel.displayModel = assetViewModel.displayModel?.copy(selectionChoiceId = choiceId)
                        },
                        AssetConditionUpdateErrorHandler(assetViewModel)
                    )
            )
        }
    }

    /**
     * The view's string tag picks the button. While offline, or when the tag matches neither
     * button, the click does nothing.
     */
    override fun onClick(v: View?) {
        val tag = v?.tag as? String
        if (NetworkMonitor.instance.isConnected) {
            if (tag == "IS_STANDARD_BUTTON") {
                getStandardButtonAction().run()
            } else if (tag == "IS_CONDITION_BUTTON") {
                getConditionButtonAction().run()
            }
        }
    }

    /**
     * Always reports the back press as handled.
     */
    override fun onBackPressed(): Boolean = true
}
