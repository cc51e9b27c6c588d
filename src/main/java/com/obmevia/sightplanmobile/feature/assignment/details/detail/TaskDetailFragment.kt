/*
 * Shows one progress item (a task or a project), named by the fragment's arguments, and drives its
 * bottom action button, claim button and urgency controls. onAttach reads the item and start time
 * from the arguments, builds converters and use cases from the app component, and obtains the view
 * model. onCreateView inflates the layout, wires the Epoxy controller and calls
 * setSubscribed(true), which opens Rx streams for model changes, adapter results and throttled UI
 * refreshes; onDestroyView closes them again. configureCompletionButtons picks the bottom button's
 * label, icon, action and enabled state from the item's completion, claim, subcategory and
 * resource-review state. Network actions first pass through blockIfNotAllowed.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import app.status.ActionButtonState
import app.status.TwoButtonDialogParams
import app.analytics.event.AppEventEnteredTaskDetail
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import checks.ComponentChecks
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.classification.SPWorkspaces
import com.obmevia.sightplanlib.model.classification.WorkspaceType
import com.obmevia.sightplanlib.model.classification.isSubCategoryFeatureFlagEnabled
import com.obmevia.sightplanlib.model.classification.isSubcategoryMissing
import com.obmevia.sightplanlib.model.classification.isSubcategoryRequested
import com.obmevia.sightplanlib.model.status.StatusTag
import com.obmevia.sightplanlib.model.status.helpers.StatusTagHelper
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanlib.model.task.TaskModelChangeObservable
import com.obmevia.sightplanlib.model.user.Permission
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreateDialogRunnable
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditRequestCodes
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckIfFeatureEnabled
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CreateAppointmentPreferenceEditChangeLog
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.DeleteAppointmentPreferenceFromTask
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.DeserializeAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.DeserializeAppointmentPreferenceTimeFrame
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetCurrentUser
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetSyncDocumentForId
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ParseDateUTCStringToDateTime
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.DispatchRunnable
import com.obmevia.sightplanmobile.feature.assignment.details.TaskFragmentOnActivityResult
import com.obmevia.sightplanmobile.feature.assignment.details.detail.custom_view.TaskDetailClaimButtonView
import com.obmevia.sightplanmobile.feature.assignment.details.detail.custom_view.TaskDetailErrorStateView
import com.obmevia.sightplanmobile.feature.assignment.details.detail.custom_view.TaskDetailUrgencyButtonView
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.PrideZaSelectionResultListener
import com.obmevia.sightplanmobile.feature.assignment.details.resource.ResourceViewModelEvents
import com.obmevia.sightplanmobile.interfaces.OnBackPressedEmitter
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment
import com.obmevia.sightplanmobile.sharedui.BottomActionButton
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment
import com.obmevia.sightplanmobile.tasks.ProjectNameUpdateHelper
import completion.CompletionDialogFactory
import app.scan.ScanResultConsumer
import app.subscriber.TaskDetailObserver as ContainerFragmentObserver
import app.subscriber.TaskDetailContainerFragment
import app.costs.list.CompletionCostEntryConverter
import app.database2.DatabaseManager
import app.di2.AppComponentImpl
import dialog.AlertConfig
import app.event.AssetListClickEvent
import app.event.ProjectNameUpdateEvent
import features.FeatureTeamsChecker as FeatureTeamsFlag
import obmevia.util.adapter.TypedHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import app.paging.LoggingConsumer
import app.auth.RxResultConsumer
import app.network.NetworkMonitor
import app.click.LifecycleChangeDispatcher as FragmentObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import app.solsano.PlaceholderBase
import app.task2.ProgressHolder
import app.assignment.state.ConnectionState
import app.assignment.state.FetchState
import app.assignment.state.ResourceReviewState
import app.assignment.state.ResourceViewState
import app.di2.AppSession
import app.di2.ViewModelProviderFactory
import app.buildinfo.SnackBarEvent
import app.buildinfo.SnackDuration
import theme.ThemeUtils
import timber.log.Timber
import app.epoxy.rows.TaskDispatcher as TransactionBlock
import java.util.concurrent.TimeUnit

/**
 * Besides the screen itself, the fragment acts as the listener for its child dialogs, for the
 * status-tag picker, for resource-state and selection callbacks, and for results forwarded by its
 * container fragment.
 */
class TaskDetailFragment :
        ToolbarFragment(),
        OnBackPressedListener,
        View.OnClickListener,
        StickyHeaderHandler,
        ResourceViewModelEvents,
        PrideZaSelectionResultListener,
        TwoButtonBaseDialogFragment.TwoButtonDialogListener,
        StatusTagsSelectionDialogFragment.StatusTagSelectionInterface,
        TaskFragmentOnActivityResult,
        AppointmentPreferenceDeleteConfirmationDialog.Listener,
        TaskClosureAssetCheckDialogFragment.Listener{

    /**
     * Set in onAttach from the app component's Moshi instance and passed to the Epoxy controller,
     * so it must exist before onCreateView runs.
     */
    lateinit var moshiAdapter: CompletionCostEntryConverter
    lateinit var featureFlags: NetworkMonitor

    /**
     * Resolved in onAttach, which throws if the lookup fails, so after attach it is non-null; many
     * methods here rely on that with !!.
     */
    var progressItem: SPProgressItem? = null
    var recyclerView: RecyclerView? = null
    var bottomButton: BottomActionButton? = null
    /**
     * getAdapterData and toString read this; while it is null the sticky header handler sees an
     * empty list and toString prints "null".
     */
    var values: List<*>? = null

    var urgencyButton: TaskDetailUrgencyButtonView? = null
    var claimButton: TaskDetailClaimButtonView? = null
    var errorStateView: TaskDetailErrorStateView? = null
    var adapterController: EpoxyTaskDetailRootAdapterController? = null
    /**
     * Non-null only while subscribed. The click handlers check it, so taps that arrive after
     * setSubscribed(false) start no work.
     */
    var subscriptions: CompositeDisposable? = null

    lateinit var viewModelFactory: ViewModelProviderFactory
    lateinit var viewModel : TaskDetailViewModel

    lateinit var deleteAppointmentPreference: DeleteAppointmentPreferenceFromTask
    lateinit var featureCheck: CheckFeatureEnabledUseCase
    /**
     * Required argument "START_TIME"; onAttach throws if it is absent or null.
     */
    var startTime: DateTime? = null
    /**
     * configureUI emits into this subject; the subscription made in setSubscribed throttles it, so
     * bursts of refresh requests collapse into one.
     */
    val uiUpdateSubject: PublishSubject<Any> = PublishSubject.create<Any>()
    /**
     * Both launchers are registered as property initializers because registerForActivityResult
     * must be called before the fragment is created; they differ only in the mode number given to
     * ActivityResultHandler.
     */
    val taskEditLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            ActivityResultHandler(this, 0))
    val taskResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            ActivityResultHandler(this, 1))

    /**
     * Kept static so callers holding a fragment reference can show the error without going through
     * an instance method.
     */
    companion object {
        @JvmStatic
        fun showAssignmentErrorDialog(fragment: TaskDetailFragment, statusCode: Int, isConflict: Boolean) {
            // A conflict always takes the first message, whatever the status code. For example,
            // statusCode 400 with isConflict true still gets the conflict text; 400 without a
            // conflict gets the second; any other code, such as 500, gets the third.
            val messageResId = if (isConflict) R.string.task_detail_fragment_message_res_id else if (statusCode == 400) R.string.detail_result_consumer else R.string.task_detail_fragment_2
            val message = fragment.resources.getString(messageResId)
            val context = fragment.requireContext()
            // The alert is shown through a themed ContextThemeWrapper, so it uses the given dialog
            // style rather than the fragment's theme.
            com.facebook.imageutils.UiHelpers.showTextAlert(
                    com.google.android.datatransport.runtime.StaticHelpers.newContextThemeWrapper(context, "context", context, R.style.RapidCaptureClickListenerContextThemeWrapper),
                    R.string.multi_callback_handler_positive_res_id, null, -1, fragment.resources.getString(R.string.task_detail_fragment), message
            )
        }
    }

    /**
     * Needs the view to exist because bottomButton is dereferenced with !!. The snackbar is
     * anchored to the bottom button so it appears above it, not over it.
     */
    fun showSnackbarMessage(message: String) {
        val snackbar = Snackbar.make(bottomButton!!, message, Snackbar.LENGTH_SHORT).setAnchorView(bottomButton)
        val snackbarView = snackbar.view
        val context = requireContext()
        val value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
        // Resolves the theme attribute with resolveRefs true, so value.data holds the final color
        // used as the snackbar background.
        context.theme.resolveAttribute(R.attr.sp_default_elevation, value, true)
        snackbarView.setBackgroundColor(value.data)
        snackbar.show()
    }

    /**
     * Appending this calls toString, so each verbose log line ends with the item id and the row
     * count.
     */
    fun logMessage(message: String?) {
        Timber.v(message + "--" + this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Arguments are required. A missing bundle or a missing "PROGRESS_ITEM_ID" fails fast with
        // IllegalArgumentException instead of leaving a screen with no item.
        val args = arguments ?: throw IllegalArgumentException("TaskDetail arguments were not set!")
        val progressItemId = args.getString("PROGRESS_ITEM_ID")
                ?: throw IllegalArgumentException("TaskDetail Task ID was not set!")
        // The id may not resolve to a loaded model, or may resolve to one of another type; the
        // null check below turns either case into an attach-time failure.
        progressItem = ModelProvider.modelForId(progressItemId) as SPProgressItem?
        if (progressItem == null) {
            throw IllegalArgumentException("TaskDetail could not acquire a SPProgressItem!")
        }

        // Reads the same arguments bundle a second time, with its own error message for the
        // start-time check.
        val startArgs = arguments ?: throw IllegalArgumentException("Start time value not set!")
        startTime = startArgs.getSerializable("START_TIME") as DateTime?
        if (startTime == null) {
            throw IllegalArgumentException("Start time value not set!")
        }
        // The storage component; its parent app component provides Moshi and the network monitor.
        val component = AppAccess.getComponent(requireContext())
        val appComponent = component.appComponent
        val moshi = appComponent.moshi
        // Moshi must be provided before the converter is built from it; the network monitor below
        // is checked the same way.
        ComponentChecks.requireProvided(moshi)
        moshiAdapter = CompletionCostEntryConverter(moshi)
        val networkMonitor = appComponent.networkStatus
        ComponentChecks.requireProvided(networkMonitor)
        featureFlags = networkMonitor.network
        viewModelFactory = component.viewModelFactory()
        DeserializeAppointmentPreference(
                DeserializeAppointmentPreferenceTimeFrame(),
                ParseDateUTCStringToDateTime()
        )
        // The delete use case records an edit change log entry attributed to the current user;
        // onDeleteConfirmed calls it.
        deleteAppointmentPreference = DeleteAppointmentPreferenceFromTask(CreateAppointmentPreferenceEditChangeLog(GetCurrentUser()))
        // Wraps the feature lookup used by shouldShowAssetCheck, which reads feature flags from a
        // sync document.
        featureCheck = CheckFeatureEnabledUseCase(
            CheckIfFeatureEnabled(
                GetSyncDocumentForId()
            )
        )
        // The view model is scoped to this fragment, so it survives configuration changes but not
        // removal of the fragment.
        viewModel = ViewModelProvider(this, viewModelFactory).get(TaskDetailViewModel::class.java)
        // When hosted by the container, the fragment registers itself there. The urgency observer
        // is bound to the container's lifecycle, so it lives as long as the container, not this
        // fragment's view.
        if (parentFragment is TaskDetailContainerFragment) {
            val containerFragment = parentFragment as TaskDetailContainerFragment
            containerFragment.taskDetailFragment = this
            containerFragment.viewModel.urgencyChanged
                .observe(containerFragment, ContainerFragmentObserver(containerFragment, 1))
        }
    }

    /**
     * Marks the button detached, then clears every pending callback on its handler (a null token
     * removes all of them) before hiding it. getHandler is null while the view is not attached, so
     * the clear is skipped in that case.
     */
    fun hideUrgencyButton() {
        urgencyButton!!.detached = true
        val handler = urgencyButton!!.handler
        if (handler != null) {
            handler.removeCallbacksAndMessages(null)
        }
        urgencyButton!!.visibility = View.GONE
    }

    /**
     * Runs for every child fragment attached here, including dialogs the child manager restores
     * after recreation, so restored dialogs report back to this fragment again.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is TwoButtonBaseDialogFragment) {
            childFragment.setListener(this)
        }
        if (childFragment is StatusTagsSelectionDialogFragment) {
            childFragment.setListener(this)
        }
    }

    /**
     * Each action branch proceeds only while subscribed and online. It clears the tapped button's
     * listener first to stop double taps, runs the action on the io scheduler, and delivers the
     * result on the main thread. The disposable joins subscriptions, so teardown cancels it.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // Claim branch: only the claim button's listener is cleared before the claim action
            // runs.
            R.id.task_detail_fragment -> if (null != subscriptions && !blockIfNotAllowed()) {
                claimButton!!.setClaimOnClick(null)
                subscriptions!!.add(Observable.create(TaskActionOnSubscribe(this, 0)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DetailResultConsumer(this, 3)))
            }
            // Accept and decline share one urgency button, so both listeners are cleared before
            // either action starts; the decline branch below does the same.
            R.id.task_detail_fragment_2 -> if (null != subscriptions && !blockIfNotAllowed()) {
                urgencyButton!!.setAcceptOnClick(null)
                urgencyButton!!.setDeclineOnClick(null)
                subscriptions!!.add(Observable.create(TaskActionOnSubscribe(this, 1)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DetailResultConsumer(this, 1)))
            }
            R.id.task_detail_fragment_3 -> if (null != subscriptions && !blockIfNotAllowed()) {
                urgencyButton!!.setDeclineOnClick(null)
                urgencyButton!!.setAcceptOnClick(null)
                subscriptions!!.add(Observable.create(TypedHandler(this, 24)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DetailResultConsumer(this, 2)))
            }
            else -> {
            }
        }
    }

    /**
     * Builds the dialog only when the item has asset doc ids, a location root with an id, and a
     * slim asset found for them; if any link is missing it returns without showing anything.
     */
    fun showViewAssetDialog() {
        val progressItem = progressItem!!
        val assetDocIds = progressItem.getAssetDocIds()
        var alertDialogInfo: AssetBundleArgs? = null
        if (assetDocIds != null) {
            val locationRoot = progressItem.locationRoot
            if (locationRoot != null) {
                val locationId = locationRoot.docId()
                if (locationId != null) {
                    val database = DatabaseManager.getInstance().cbDatabase
                    val asset = viewModel.slimAssetQueryTransformer.findSlimAsset(database, assetDocIds, locationId)
                    if (asset != null) {
                        // A null asset name becomes an empty string, so the dialog arguments never
                        // carry a null name.
                        alertDialogInfo = AssetBundleArgs(asset.name ?: "", assetDocIds)
                    }
                }
            }
        }
        if (alertDialogInfo == null) {
            return
        }
        val dialogParams = TwoButtonDialogParams(
            R.string.view_asset_dialog_title,
            R.string.view_asset_dialog_title,
            R.string.yes,
            R.string.no,
            R.style.Theme_DesignLibrary_NoActionBar_Fullscreen
        )
        // Arguments go through bundleOf so they survive recreation. The listener is also set
        // directly here, and onAttachFragment does not cover this dialog type.
        val alertDialog = TaskClosureAssetCheckDialogFragment()
        alertDialog.arguments = bundleOf(
            "dialogInfo" to dialogParams,
            "assetArgs" to alertDialogInfo
        )
        alertDialog.setListener(this)
        // The tag lets the child fragment manager find this dialog again.
        alertDialog.show(childFragmentManager, "viewAssetAfterClosure")
    }

    /**
     * Opens the asset list for the confirmed asset at the item's location, marked as coming from
     * task closure. It requires the activity to implement NavigationDelegate and the item to have
     * a location with an id.
     */
    override fun onAssetCheckConfirmed(assetDocId: String) {
        val currentLocation = progressItem!!.locationRoot!!.docId()
        val activity: NavigationDelegate = requireActivity() as NavigationDelegate
        activity.navigateTo(
            AssetListClickEvent(isSubAssetOrReplacement = false, isTypeGroup = false, assetId = assetDocId, location = currentLocation!!, isFromTaskClosure = true, assetTypeId = "")
        )
    }

    /**
     * True only when the "featureTaskClosureAssetCheck" feature is on for the item's location, the
     * item is not a project, and it has an asset. For example, a task with an asset at a location
     * without the feature returns false.
     */
    fun shouldShowAssetCheck(): Boolean{
        val locationId = progressItem!!.locationRoot!!.docId()
        val requestValues = LocationRequestValues(locationId!!)
        val featureValues = CheckIfFeatureEnabled.RequestValues("featureTaskClosureAssetCheck", locationId!!)
        if (featureCheck.checkIfFeatureEnabled.invoke(featureValues)) {
            if (!progressItem!!.isProject) {
                if (progressItem!!.hasAsset()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only the positive action is wired, to TaskCreateDialogRunnable in mode 1, which carries
     * isAssigned. With negativeListener null, the negative choice triggers no callback.
     */
    fun showCompletionConfirmation(isAssigned: Boolean) {
        val dialog = CompletionDialogFactory.create(progressItem, requireContext())
        val context = requireContext()
        dialog.context = com.google.android.datatransport.runtime.StaticHelpers.newContextThemeWrapper(context, "context", context, R.style.RapidCaptureClickListenerContextThemeWrapper)
        dialog.positiveListener = TaskCreateDialogRunnable(
            1,
            this,
            isAssigned
        )
        dialog.positiveResId = R.string.assignment_completion
        dialog.negativeListener = null
        com.facebook.imageutils.UiHelpers.showConfiguredAlert(dialog)
    }

    /**
     * Returns false while connected, so callers go ahead. When offline it shows an alert, puts
     * back the labels on the urgency and claim buttons, and hides the claim progress bar, because
     * onClick has already changed them. It then returns true so the caller stops.
     */
    fun blockIfNotAllowed(): Boolean {
        if (NetworkMonitor.instance.isConnected()) {
            return false
        }
        val context = requireContext()
        val dialog = AlertConfig(com.google.android.datatransport.runtime.StaticHelpers.newContextThemeWrapper(context, "context", context, R.style.RapidCaptureClickListenerContextThemeWrapper))
        dialog.negativeResId = R.string.assignment_dialog_no
        dialog.iconResId = R.string.not_online_icon
        dialog.titleResId = R.string.network_offline_error
        com.facebook.imageutils.UiHelpers.showConfiguredAlert(dialog)
        if (urgencyButton != null) {
            urgencyButton!!.resetLabels()
        }
        val claimButton = claimButton
        if (claimButton != null) {
            claimButton.claimText.text = claimButton.resources.getString(R.string.task_detail_fragment_text)
            claimButton.progressBar.visibility = View.GONE
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning null here means no view, no adapter and no subscriptions for this pass.
        if (!activityIsInGoodState()) return null

        var appEvent: AppEventEnteredTaskDetail? = null
        val item = progressItem
        val locationModel = item?.locationRoot
        val siteId = locationModel?.docId()
        val siteName = locationModel?.name
        val taskId = item?.docId()
        // The analytics event is built only when the item, location, site id, site name and task
        // id are all present. The workspace name is asked for in "en" and falls back to an empty
        // string.
        if (item != null && locationModel != null && siteId != null && siteName != null && taskId != null) {
            val spWorkspaces: SPWorkspaces? = item.locationRoot?.workSpaces
            val workSpaceType: WorkspaceType? = spWorkspaces?.getWorkspaceForId(item.getWorkSpaceId())
            appEvent = AppEventEnteredTaskDetail(siteId, siteName, taskId, workSpaceType?.getDisplayNameForWorkspaceType("en") ?: "", item.getSimpleClassificationDisplay())
        }
        appEvent?.let {
            // If the tracker is not available, the event is dropped without error.
            val tracker = com.facebook.imagepipeline.nativecode.SharedHelpers.intercomSyncManager
            if (tracker != null) {
                tracker.registrationSubject.onNext(it)
            }
        }

        val view: View = inflater.inflate(R.layout.fragment_view_task_detail, container, false)

        bottomButton = view.findViewById(R.id.activity_task_complete_btn)
        recyclerView = view.findViewById(R.id.detail_recycler_view)
        claimButton = view.findViewById(R.id.view_task_detail_claim_button)
        urgencyButton = view.findViewById(R.id.view_task_detail_urgency_btn)
        errorStateView = view.findViewById(R.id.detailErrorStateView)

        val context = requireContext()
        val value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
        // Neutral starting state, with the icon shown and no action, until the view-model result
        // arrives and configureCompletionButtons replaces it.
        val defaultActionState = ActionButtonState().apply {
            iconVisible = true
            onClickAction = null
            context.theme.resolveAttribute(R.attr.status_buttons_resolve_attribute, value, true)
            iconResId = value.resourceId
        }
        bottomButton!!.bind(defaultActionState)
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed even
        // though the fragment may live on.
        viewModel.result.observe(viewLifecycleOwner, FragmentObserver(this, 15))

        // The controller gets the item, converter, repository and view-model subject, plus one
        // callback for each row action; each callback forwards to a DetailActionHandler or
        // DetailActionFunction with a fixed mode number.
        adapterController = EpoxyTaskDetailRootAdapterController(
                progressItem!!,
                moshiAdapter,
                viewModel.taskDetailResourceRepository,
                { DetailActionHandler(this, 4)(it) },
                { DetailActionHandler(this, 6)(it) },
                { DetailActionHandler(this, 7)(it) },
                DetailActionFunction(this, 1),
                DetailActionFunction(this, 2),
                DetailActionFunction(this, 0),
                { DetailActionHandler(this, 0)(it) },
                viewModel.subject,
                { DetailActionHandler(this, 1)(it) as Void? },
                { DetailActionHandler(this, 2)(it) },
                { DetailActionHandler(this, 3)(it) as Void? },
                { DetailActionHandler(this, 5)(it) }
        )
        recyclerView!!.adapter = adapterController!!.adapter
        // The sticky layout manager takes this fragment as its StickyHeaderHandler, so it reads
        // rows through getAdapterData.
        recyclerView!!.layoutManager = StickyLayoutManager(activity, this)

        // Subscribing last ensures adapterController and progressItem are set, since setSubscribed
        // refuses to run without them.
        setSubscribed(true)

        return view
    }

    /**
     * Idempotent in both directions: subscribing while subscriptions is non-null, or unsubscribing
     * while it is null, only logs and returns. The back-press listener is added and removed
     * together with the subscriptions.
     */
    fun setSubscribed(subscribe: Boolean) {
        if (adapterController == null || null == progressItem) {
            logMessage("failed subscription")
            return
        }

        if (subscribe) {
            if (null != subscriptions) {
                logMessage("already active")
                return
            }

            subscriptions = CompositeDisposable()
            // The second consumer handles errors, so a failing results stream does not become an
            // unhandled Rx error.
            subscriptions!!.add(adapterController!!.resultsSubject.subscribe(
                    DetailResultConsumer(this, 0), ScanResultConsumer(this, 8)))
            // Model changes are side-loaded with the current user's id and the location id, either
            // of which may be null in the list. The work runs on the computation scheduler, and
            // the consumer, keyed by the item id, runs on the main thread.
            subscriptions!!.add(TaskModelChangeObservable(progressItem).sideLoad(
                    listOf(AppSession.getInstance().user?.docId(), progressItem?.locationRoot?.docId()))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RxResultConsumer(this, progressItem!!.docId()!!, 5)))
            // throttleLast emits only the newest value in each 100 ms window. For example, five
            // configureUI calls within 80 ms give one emission, the fifth, after the window
            // closes.
            subscriptions!!.add(uiUpdateSubject.throttleLast(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LoggingConsumer(21), ScanResultConsumer(this, 8)))

            if (activity is OnBackPressedEmitter) {
                (activity as OnBackPressedEmitter).addOnBackPressedListener(this)
            }
        } else {
            if (null == subscriptions) {
                logMessage("not active")
                return
            }
            // A disposed CompositeDisposable disposes anything added to it later, so the field is
            // cleared and the next subscribe builds a new one.
            subscriptions!!.dispose()
            subscriptions = null
            if (activity is OnBackPressedEmitter) {
                (activity as OnBackPressedEmitter).removeOnBackPressedListener(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("TaskDetailFragment -- onResume()")
        // Refreshes on every resume, so changes made on screens opened from here show up on
        // return.
        configureUI()
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart and onStop, so onProjectNameUpdateEvent is received only
        // while the fragment is started.
        EventBus.getDefault().register(this)
        Timber.d("TaskDetailFragment -- onStart()")
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        Timber.d("TaskDetailFragment -- onStop()")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val item = progressItem
            // Only projects are refreshed when the fragment is shown again; a task waits for its
            // next refresh trigger.
            if (item != null && item.isProject) {
                configureUI()
            }
        }
    }

    /**
     * Builds a fresh ActionButtonState on every call and binds it once at the end. The labeled run
     * block picks exactly one button setup; early returns from it skip the escalation check, and
     * the status-tag and enabled rules after it always apply.
     */
    fun configureCompletionButtons(resourceViewState: ResourceViewState) {
        if (null == progressItem) {
            logMessage("no task on configure complete")
            return
        }
        val currentPermission = getCurrentPermission()
        val spLocation = progressItem?.locationRoot
        val assignedToCurrentUser = isAssignedToCurrentUser
        // && binds tighter than ||, so this is true when the user has the completeAssignment
        // permission or the item is assigned to them.
        val shouldConfigureCompleteButton =
                currentPermission != null && currentPermission.completeAssignment || assignedToCurrentUser
        val canReopenCompleteAssignment = currentPermission != null && currentPermission.reopenCompleteAssignment
        val darButtonState = ActionButtonState()
        if (this.progressItem!!.locationRoot != null && (this.requireContext().isSubCategoryFeatureFlagEnabled(
                        this.progressItem!!.locationRoot!!
                ) || isSubcategoryRequested(this.progressItem!!))
                && !this.progressItem!!.isProject && isSubcategoryMissing(this.progressItem!!)
        ) {
            // This is only a default. Every later branch that assigns
            // onClickAction replaces it, so it survives only on paths that leave
            // the listener alone, such as the missing-subcategory task branch.
            darButtonState.onClickAction = TaskDetailActionRunnable(this, 3)

        }
        val dispatchItem = progressItem!!
        val dispatcherStrId: Int
        // Chooses the label the status dialog will use: hold while the current tag is open, resume
        // otherwise, with project, subtask or task wording. For example, an SPTask with a parent
        // in an open state gets hold_subtask.
        if (dispatchItem.statusTagHelper.getCurrentStatusTag(true).isOpenState
        ) {
            dispatcherStrId = if (dispatchItem.isProject) {
                R.string.hold_project
            } else {
                if (dispatchItem is SPTask && dispatchItem.parent != null) R.string.hold_subtask else R.string.hold_task
            }
        } else {
            dispatcherStrId = if (dispatchItem.isProject) {
                R.string.resume_project
            } else {
                if (dispatchItem is SPTask && dispatchItem.parent != null) R.string.resume_subtask else R.string.resume_task
            }
        }
        // Attached as detailModel only on the branches that offer complete or reopen; the
        // status-tag check after the block may remove it again.
        val statusDispatcher = StatusTagDialogRunnable(
            this,
            dispatcherStrId, dispatchItem, true
        )
        var shouldConfigureDeescalationButton = false
        // Leaving this block early keeps the de-escalation flag off.
        run completion@{
            if (progressItem!!.isProject) {
                val projectItem = progressItem
                val isFeatureTeamsEnabled: Boolean
                if (projectItem != null) {
                    val locationRoot = projectItem.locationRoot
                    // Feature teams is decided from three levels: the location, its organizational
                    // unit, and the "sp-global-env" document. Any of them may be missing and reach
                    // isEnabled as null.
                    val unit = ModelProvider.modelForId(locationRoot?.organizationId) as SPOrganizationalUnit?
                    val data = ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData?
                    isFeatureTeamsEnabled = FeatureTeamsFlag.isEnabled(locationRoot?.featureTeamsEnabled,
                            unit?.featureTeamsEnabled, data?.featureTeamsEnabled())
                } else {
                    isFeatureTeamsEnabled = false
                }
                val currentPermissions = getCurrentPermission()
                val canReassign = currentPermissions != null && currentPermissions.reassignAssignment
                // Completed project: without the reopen permission the button shows a completed
                // subtitle and has no action. With it, the button reopens through the status
                // dispatcher and runnable mode 5.
                if (projectItem!!.completedAt != null) {
                    darButtonState.iconResId = R.drawable.ic_check_black_24dp
                    darButtonState.backgroundResId = ThemeUtils.getThemeColor(requireContext(), R.attr.textColorHint)
                    if (currentPermission == null || !currentPermission.reopenCompleteAssignment) {
                        darButtonState.subtitleResId = R.string.task_detail_fragment_subtitle_res_id_2
                        darButtonState.subtextResId = ThemeUtils.getThemeColor(requireContext(), R.attr.iconColorPrimary)
                        darButtonState.onClickAction = null
                        return@completion
                    }
                    darButtonState.subtitleResId = R.string.task_detail_fragment_subtitle_res_id_5
                    darButtonState.subtextResId = ThemeUtils.getThemeColor(requireContext(), R.attr.sp_default_elevation)
                    ThemeUtils.getThemeColor(requireContext(), R.attr.sp_default_elevation)
                    darButtonState.detailModel = statusDispatcher
                    darButtonState.onClickAction = TaskDetailActionRunnable(this, 5)
                } else {
                    val claimItem = progressItem
                    // Claiming a project needs the item to be claimable, feature teams enabled and
                    // the reassign permission; unlike the task branch, it does not check
                    // connectivity.
                    if (claimItem != null && claimItem.canBeClaimed() && isFeatureTeamsEnabled && canReassign) {
                        darButtonState.iconResId = R.drawable.resource_update_consumer_title_res_id
                        darButtonState.subtitleResId = R.string.assignment_claim
                        darButtonState.onClickAction = TaskDetailActionRunnable(this, 0)
                    } else {
                        darButtonState.iconResId = R.drawable.toolbar_config_mapper_title_res_id_2
                        val context = requireContext()
                        val value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
                        context.theme.resolveAttribute(R.attr.task_detail_fragment_resolve_attribute, value, true)
                        darButtonState.backgroundResId = value.resourceId
                        val spProject = projectItem as SPProject
                        // Without a task list, a current completion step, or the right to
                        // complete, the project button stays inert with the disabled subtitle.
                        if (spProject.tasks == null || projectItem.currentCompletionStep == null || !shouldConfigureCompleteButton) {
                            darButtonState.subtitleResId = R.string.task_detail_fragment_subtitle_res_id
                            darButtonState.onClickAction = null
                            return@completion
                        }
                        // Task ids that resolve to no loaded model count as incomplete. For
                        // example, 5 task ids with 3 completed models give a label saying 2 of 5
                        // remain, and no action.
                        val totalTaskCount = spProject.tasks!!.size
                        var completedTaskCount = 0
                        for (i in 0 until totalTaskCount) {
                            val maybeTask: SPTask? =
                                    ModelProvider.modelForId(spProject.tasks!![i]) as SPTask?
                            if (maybeTask != null && maybeTask.completedAt != null) {
                                completedTaskCount++
                            }
                        }
                        if (completedTaskCount != totalTaskCount) {
                            darButtonState.label = getString(
                                    R.string.assignment_complete_disabled_description,
                                    totalTaskCount - completedTaskCount,
                                    totalTaskCount
                            )
                            darButtonState.onClickAction = null
                            return@completion
                        }
                        // When residents are required and the list is present but empty, a
                        // continue step (runnable mode 4) comes before completion. A null
                        // residents list skips this and goes straight to complete.
                        if (ProgressHolder.enabled && spProject.requireResidents && spProject.residents !=
                                null && spProject.residents!!.size == 0
                        ) {
                            darButtonState.subtitleResId = R.string.continue_btn
                            darButtonState.onClickAction =
                                    TaskDetailActionRunnable(this, 4)
                            darButtonState.iconResId = R.drawable.ic_done_black_24dp
                        } else {
                            darButtonState.subtitleResId = R.string.task_detail_fragment_subtitle_res_id_4
                            darButtonState.tertiaryActionIconResId = projectItem.currentCompletionStep!!.completionTypeIconResourceId
                            darButtonState.detailModel = statusDispatcher
                            darButtonState.onClickAction = TaskDetailActionRunnable(this, 5)
                        }
                    }
                }
            } else {
                // For a task, completion state comes first, then a missing subcategory, then the
                // resource-review and fetch states, then claim or complete.
                val taskItem = this.progressItem!!
                if (taskItem.completedAt != null) {
                    darButtonState.iconResId = R.drawable.ic_check_black_24dp
                    darButtonState.backgroundResId = ThemeUtils.getThemeColor(requireContext(), R.attr.textColorHint)
                    if (!canReopenCompleteAssignment) {
                        darButtonState.subtitleResId = R.string.task_detail_fragment_subtitle_res_id_3
                        darButtonState.subtextResId = ThemeUtils.getThemeColor(requireContext(), R.attr.iconColorPrimary)
                        darButtonState.onClickAction = null
                        return@completion
                    }
                    darButtonState.subtitleResId = R.string.task_detail_fragment_subtitle_res_id_6
                    darButtonState.detailModel = statusDispatcher
                    darButtonState.subtextResId = ThemeUtils.getThemeColor(requireContext(), R.attr.iconColorPrimary)
                    darButtonState.onClickAction = TaskDetailActionRunnable(this, 5)
                    ThemeUtils.getThemeColor(requireContext(), R.attr.sp_default_elevation)
                } else if ((requireContext().isSubCategoryFeatureFlagEnabled(
                                taskItem.locationRoot!!
                        ) || isSubcategoryRequested(taskItem))
                        && isSubcategoryMissing(taskItem)) {
                    darButtonState.iconResId = R.drawable.resource_update_consumer_title_res_id
                    val context = requireContext()
                    val value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
                    context.theme.resolveAttribute(R.attr.task_detail_fragment_resolve_attribute, value, true)
                    darButtonState.backgroundResId = value.resourceId
                    darButtonState.subtitleResId = R.string.select_subcategory
                } else {
                    // Task Completion Checker
                    val reviewState = resourceViewState.viewState
                    val connectionState = resourceViewState.connectionState
                    // The order of the checks matters. canOpen blocks first; then a required
                    // review while disconnected blocks too. For example, REVIEW_REQUIRED_ON_CLOSE
                    // with DISCONNECTED returns here before any fetch state is looked at.
                    if (resourceViewState.canOpen) {
                        darButtonState.iconResId = R.drawable.ic_cancel_circle_24dp
                        darButtonState.subtitleResId = R.string.resource_update_consumer_subtitle_res_id
                        darButtonState.onClickAction = null
                        return@completion
                    }
                    if (reviewState == ResourceReviewState.REVIEW_REQUIRED_ON_CLOSE &&
                            connectionState == ConnectionState.DISCONNECTED) {
                        darButtonState.iconResId = R.drawable.ic_cancel_circle_24dp
                        darButtonState.subtitleResId = R.string.resource_update_consumer_subtitle_res_id
                        darButtonState.onClickAction = null
                        return@completion
                    }
                    // Unlike the blocked cases above, this branch does not return, so the item's
                    // escalation state still decides customEnabled after the block.
                    if (reviewState == ResourceReviewState.OPTIONAL_URL_NOT_FETCHED) {
                        darButtonState.subtitleResId = -2147481632
                        darButtonState.iconResId = R.drawable.ic_cancel_circle_24dp
                        darButtonState.iconVisible = true
                        darButtonState.onClickAction = null
                    } else {
                        val fetchState = resourceViewState.fetchState
                        // A required review whose resource row is still loading shows the refresh
                        // icon with no action and returns.
                        if (fetchState == FetchState.FETCHING_RESOURCE_ROW && reviewState ==
                                ResourceReviewState.REVIEW_REQUIRED_ON_CLOSE) {
                            darButtonState.iconResId = R.drawable.ic_cancel_circle_24dp
                            darButtonState.subtitleResId = R.string.resource_update_consumer_subtitle_res_id_2
                            darButtonState.tertiaryActionIconResId = R.drawable.ic_refresh_animated
                            darButtonState.onClickAction = null
                            return@completion
                        }
                        // The fetch and pending states leave the button inert but, without a
                        // return, still reach the escalation check.
                        if (fetchState == FetchState.FETCHING_BOTTOM_BUTTON) {
                            darButtonState.subtitleResId = -2147481632
                            darButtonState.iconResId = R.drawable.ic_cancel_circle_24dp
                            darButtonState.iconVisible = true
                            darButtonState.onClickAction = null
                        } else if (reviewState == ResourceReviewState.PENDING) {
                            darButtonState.subtitleResId = -2147481632
                            darButtonState.iconResId = -2147481632
                            darButtonState.iconVisible = true
                            darButtonState.onClickAction = null
                        } else if (reviewState == ResourceReviewState.REVIEW_REQUIRED_ON_CLOSE) {
                            darButtonState.iconResId = R.drawable.resource_update_consumer_title_res_id
                            val context = requireContext()
                            val value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
                            context.theme.resolveAttribute(R.attr.task_detail_fragment_resolve_attribute, value, true)
                            darButtonState.backgroundResId = value.resourceId
                            darButtonState.subtitleResId = R.string.resource_update_consumer_subtitle_res_id_2
                            darButtonState.tertiaryActionIconResId = R.drawable.ic_refresh_animated
                            darButtonState.onClickAction = TaskDetailActionRunnable(this, 1)
                        } else if (taskItem.timeTrackingRequired()) {
                            darButtonState.iconResId = R.drawable.resource_update_consumer_title_res_id
                            val context = requireContext()
                            val value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
                            context.theme.resolveAttribute(R.attr.task_detail_fragment_resolve_attribute, value, true)
                            darButtonState.backgroundResId = value.resourceId
                            darButtonState.subtitleResId = R.string.resume
                            darButtonState.tertiaryActionIconResId = R.drawable.ic_play_task
                            darButtonState.onClickAction = TaskDetailActionRunnable(this, 2)
                        } else {
                            val connected = NetworkMonitor.instance.isConnected()
                            val currentPermissions = getCurrentPermission()
                            val canReassign = currentPermissions != null && currentPermissions.reassignAssignment
                            val locationRoot = taskItem.locationRoot
                            val unit = ModelProvider.modelForId(locationRoot?.organizationId) as SPOrganizationalUnit?
                            val data = ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData?
                            val isFeatureTeamsEnabled = FeatureTeamsFlag.isEnabled(locationRoot?.featureTeamsEnabled,
                                    unit?.featureTeamsEnabled, data?.featureTeamsEnabled())
                            // Unlike the project branch, claiming a task also requires a live
                            // connection.
                            if (taskItem.canBeClaimed() && connected && isFeatureTeamsEnabled &&
                                    canReassign) {
                                darButtonState.iconResId = R.drawable.resource_update_consumer_title_res_id
                                darButtonState.subtitleResId = R.string.assignment_task_claim
                                darButtonState.onClickAction = DispatchRunnable(
                                        2, this,
                                        taskItem
                                )
                            } else {
                                darButtonState.iconResId = R.drawable.toolbar_config_mapper_title_res_id_2
                                val context = requireContext()
                                val value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
                                context.theme.resolveAttribute(R.attr.task_detail_fragment_resolve_attribute, value, true)
                                darButtonState.backgroundResId = value.resourceId
                                // Without a completion step or the right to complete, the task
                                // button shows the disabled text and no action.
                                if (taskItem.currentCompletionStep == null || !shouldConfigureCompleteButton) {
                                    darButtonState.subtitleResId = R.string.assignment_complete_disabled_task
                                    darButtonState.onClickAction = null
                                    return@completion
                                }
                                darButtonState.subtitleResId = R.string.assignment_task_complete
                                darButtonState.tertiaryActionIconResId = taskItem.currentCompletionStep!!.completionTypeIconResourceId
                                darButtonState.detailModel = statusDispatcher
                                darButtonState.onClickAction = TaskDetailActionRunnable(this, 5)
                            }
                        }
                    }
                }
            }
            // Reached only when no branch returned early; the button is custom-enabled only if the
            // item is not in escalation.
            if (!progressItem!!.isInEscalation) {
                shouldConfigureDeescalationButton = true
            }
        }
        val statusTagsEnabled = spLocation != null && spLocation.areStatusTagsEnabled()
        val canChangeTaskStatus = currentPermission != null && currentPermission.changeTaskStatus
        // Even on branches that set it, the status dispatcher is removed unless the location has
        // status tags enabled and the user may change task status.
        if (!statusTagsEnabled || !canChangeTaskStatus) {
            darButtonState.detailModel = null
        }
        // With useCustomEnabled set, customEnabled carries the flag computed in the block, so any
        // early return leaves the button disabled.
        darButtonState.useCustomEnabled = true
        darButtonState.customEnabled = shouldConfigureDeescalationButton
        bottomButton!!.bind(darButtonState)
    }

    /**
     * Compares the item's assignee id with the session user's doc id through UiHelpers.areEqual;
     * it is read again on every access.
     */
    val isAssignedToCurrentUser: Boolean
        get() {
            val assignedUserId = progressItem?.assignedToId
            val userId = AppSession.getInstance().user?.docId()
            return com.facebook.imageutils.UiHelpers.areEqual(assignedUserId, userId)
        }

    /**
     * Null when there is no session user or the item has no location root. Callers treat null as
     * having none of the permissions.
     */
    fun getCurrentPermission(): Permission? {
        val spUser = AppSession.getInstance().user
        val spLocation = progressItem?.locationRoot
        return if (spUser != null && spLocation != null) spUser.getCurrentPermissions(spLocation) else null
    }

    override fun onDestroyView() {
        // Unsubscribes before the view goes away, so no stream callback touches views that are
        // being destroyed.
        setSubscribed(false)
        // ProgressHolder.enabled is shared state. It goes back to true only when the parent
        // fragment manager holds no fragments, which undoes the false set by onActivityResult for
        // result code 999.
        if (parentFragmentManager.fragments.size == 0) {
            ProgressHolder.enabled = true
        }
        // Detaching the adapter stops the RecyclerView from holding the controller's adapter after
        // the view is destroyed.
        recyclerView?.adapter = null
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    fun getProgressItemId(): String? {
        return progressItem?.docId()
    }

    /**
     * requestCode and data are ignored. Every positive click from a two-button dialog wired to
     * this fragment toggles the item's urgency for the session user at the item's location.
     */
    override fun onPositiveClicked(dialogInterface: DialogInterface, requestCode: Int, vararg data: Any?) {
        progressItem!!.toggleTaskUrgency(AppSession.getInstance().user, progressItem!!.locationRoot)
    }

    override fun onNegativeClicked(di: DialogInterface, requestCode: Int, vararg data: Any?) {
        di.dismiss()
    }

    override fun onButtonClicked(dialogInterface: DialogInterface, i: Int, vararg strings: Any?) {
        dialogInterface.dismiss()
    }

    /**
     * Sends a TaskDetailActionRunnable in mode 6 through the throttled subject instead of working
     * directly, so frequent callers cost at most one refresh every 100 ms.
     */
    override fun configureUI() {
        val dispatchConfiguration = TaskDetailActionRunnable(this, 6)
        uiUpdateSubject.onNext(dispatchConfiguration)
    }

    /**
     * Changes the current ResourceViewState in place, then assigns it back to mutableResult so
     * observers are notified. It requires a current value, and when the activity listens it also
     * needs a parent fragment with a tag.
     */
    fun setResourceLoadingState(fetchState: FetchState) {
        val currentState: ResourceViewState = viewModel.result.value!!
        currentState.fetchState = fetchState
        viewModel.mutableResult.value = viewModel.result.value
        if(activity is ResourceViewModelEvents) {
            (activity as ResourceViewModelEvents).onResourceStateChanged(viewModel.result.value!!, parentFragment!!.tag!! )
        }
    }

    override fun onPrideZaSelected(selectedPlaceholder: PlaceholderBase) {
        adapterController?.onPrideZaSelectionChange(selectedPlaceholder)
    }

    /**
     * Called by the sticky layout manager to find header rows.
     */
    override fun getAdapterData(): List<*> {
        return values ?: emptyList<Any>()
    }

    /**
     * The snackbar appears only when the delete use case reports success; on failure nothing is
     * shown.
     */
    override fun onDeleteConfirmed() {
        val requestValues = DeleteAppointmentPreferenceFromTask.RequestValues(progressItem!!.docId()!!)
        if (deleteAppointmentPreference(requestValues)){
            val snackbar = Snackbar.make(bottomButton!!, R.string.appointment_preferred_time_deleted, Snackbar.LENGTH_SHORT).setAnchorView(bottomButton)
            val snackbarView = snackbar.view
            val context = requireContext()
            val value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
            context.theme.resolveAttribute(R.attr.sp_default_elevation, value, true)
            snackbarView.setBackgroundColor(value.data)
            val textContext = requireContext()
            val textValue = TypedValue()
            textContext.theme.resolveAttribute(R.attr.widget_default_color, textValue, true)
            snackbar.setTextColor(textValue.data)
            snackbar.show()
        }
    }

    /**
     * The tag is ignored; any state change replaces the view model's result while an item is
     * loaded.
     */
    override fun onResourceStateChanged(resourceViewState: ResourceViewState, tag: String) {
        if (progressItem == null) return
        viewModel.mutableResult.value = resourceViewState
    }

    /**
     * A tag that needs documentation is applied at once only when the current completion step is
     * "checkmark"; for any other step it is pushed as the new status instead. Tags without that
     * requirement always go through transitionToStatus.
     */
    override fun onStatusTagSelected(tagId: String, isAssigned: Boolean) {
        progressItem?.let {
            val statusTagHelper = it.statusTagHelper
            val dispatch = statusTagHelper.getStatusTagWithId(tagId, isAssigned)
            Timber.e("--- Clicked Tag! %s", dispatch)
            if (dispatch.isDocumentationRequired()) {
                progressItem?.let { progressItem ->
                    if (com.facebook.imageutils.UiHelpers.areEqual(progressItem.currentCompletionStep!!.type, "checkmark")) {
                        transitionToStatus(statusTagHelper, dispatch)
                    } else {
                        statusTagHelper.pushNewStatus(dispatch)
                    }
                }

            } else {
                transitionToStatus(statusTagHelper, dispatch)
            }
        }
    }

    /**
     * The transition is attributed to the session user; on failure only a short toast is shown.
     */
    fun transitionToStatus(statusTagHelper: StatusTagHelper, newTag: StatusTag) {
        val result = statusTagHelper.transitionToNewStatus(newTag, AppSession.getInstance().user)
        if (!result.success) {
            Toast.makeText(context, R.string.status_tag_failed_to_change, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result code 999 turns off the shared ProgressHolder flag and asks for a refresh. Since
        // 999 is not RESULT_OK, it never also triggers the edit snackbar below.
        if (resultCode == 999) {
            ProgressHolder.enabled = false
            configureUI()
        }
        // An edit request that returns RESULT_OK with a "message" extra shows that text in a
        // snackbar.
        if (TaskEditRequestCodes.codeIsForEdit(requestCode) && resultCode == Activity.RESULT_OK && data?.getStringExtra(
                        "message"
                ) != null
        ) {
            showSnackbarMessage(data.getStringExtra("message")!!)
        }
    }

    /**
     * Results the container fragment forwards to its current page are handled as this fragment's
     * own.
     */
    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProjectNameUpdateEvent(event: ProjectNameUpdateEvent) {
        ProjectNameUpdateHelper()
        val projectId = event.projectId
        val newName = event.projectName
        // Anything that is not an SPProject becomes null before the rename runs in a database
        // transaction.
        val model = ModelFactory.modelForDocumentId(projectId)
        val project = if (model is SPProject) model else null
        // A successful transaction posts a short snackbar event; a failed one posts a different
        // message with a long duration.
        if (DatabaseManager.getInstance().runInTransaction(TransactionBlock(18, project, newName))) {
            EventBus.getDefault().post(SnackBarEvent(R.string.task_detail_fragment_snack_bar_event, R.color.dispatch_runnable, SnackDuration.SHORT, null))
        } else {
            EventBus.getDefault().post(SnackBarEvent(R.string.task_detail_fragment_snack_bar_event_2, R.color.dispatch_runnable, SnackDuration.LONG, null))
        }
    }

    /**
     * Used by logMessage. The text is "TaskDetailFragment{progressItem=" followed by the item id
     * or "null", then ", currentModels=" with a row count such as "12 rows" or "null", closed by
     * '}'.
     */
    override fun toString(): String {
        val builder = StringBuilder("TaskDetailFragment{progressItem=")
        val item = progressItem
        return androidx.camera.core.impl.utils.StringJoinUtils.appendAndClose(
                builder.append(if (item != null) item.docId() else "null").append(", currentModels="),
                if (values != null) "${values?.size} rows" else "null",
                '}'
        )
    }
}
