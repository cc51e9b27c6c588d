/*
 * Hosts a task's detail tabs in a ViewPager and drives their toolbar from the task model.
 * onCreateView loads the task from ModelProvider by the id that newInstance stored, builds the
 * pager and binds the toolbar to two BehaviorSubjects. configureUI, called from onResume,
 * onVisible and networkWentOnline, pushes a fresh toolbar config through updateToolbar and starts
 * a background attachment fetch. onResume also binds the ViewModel's resource handler once and
 * routes its state, view intents and pending-upload count into the ViewModel through the consumers
 * in this package. Model-change listening is paired between onCreateView and onDestroy; user and
 * EventBus listening is paired between onStart and onStop.
 */
package app.subscriber

import app.click.SwitchClickListener
import app.scan.ScanResultConsumer as AttachmentsReadyConsumer
import app.di2.AppSession
import app.di2.ViewModelProviderFactory
import app.timetracking.DispatchRunnable
import app.toolbar.ToolbarBinder
import app.toolbar.ToolbarConfig
import app.toolbar.ToolbarItem
import app.toolbar.ToolbarTitleConfig
import app.toolbar.NavigationItem
import app.event.ProjectTaskListClickEvent
import app.event.TaskFileCountUpdateEvent
import features.FeatureTeamsChecker as FeatureFlags
import app.click.SwitchClickListener as NavigationClickListener
import app.network.NetworkMonitor
import app.paging.MappingFunction
import app.paging.LoggingConsumer
import app.sync.StorageComponentImpl
import app.task2.ProgressHolder
import app.assignment.state.ResourceViewState
import app.assignment.state.ResourceReviewState
import app.assignment.state.FetchState
import app.assignment.state.ConnectionState
import app.ui.ContextColorResolver
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.ProvidedModelWrapper
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.attachment.AttachmentFetcher
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditRequestCodes
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckIfAppointmentPreferenceFeatureEnabled
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckIfUserCanCreateTask
import com.obmevia.sightplanmobile.feature.assignment.details.TaskFragmentOnActivityResult
import com.obmevia.sightplanmobile.feature.assignment.details.detail.DetailTwoButtonDialogFragment
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailFragment
import com.obmevia.sightplanmobile.feature.assignment.details.detail.resource_enhancement.TaskResourceEnhancementDelegate
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment
import com.obmevia.sightplanmobile.AppAccess
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import timber.log.Timber

/**
 * Receives task model changes as a ProvidedModelWrapper.ChangeListener and the two-button dialog's
 * clicks as a TwoButtonDialogListener. The fragment lifecycle runs onAttach, which sets viewModel,
 * before onCreateView, which reads it.
 */
class TaskDetailContainerFragment : ToolbarFragment(), ProvidedModelWrapper.ChangeListener,
    TwoButtonBaseDialogFragment.TwoButtonDialogListener {

    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager
    lateinit var toolbar: Toolbar
    /**
     * Inflated root view; also the anchor for the edit-result snackbar in onActivityResult.
     */
    lateinit var rootView: View

    lateinit var pagerAdapter: TaskDetailPagerAdapter

    /**
     * Current task. It is set in onCreateView, replaced by modelChanged and networkWentOnline, and
     * cleared in onDestroy, so methods that unwrap it with !! rely on running between those
     * points.
     */
    var progressItem: SPProgressItem? = null
    lateinit var viewModelFactory: ViewModelProviderFactory
    lateinit var appointmentPreferenceCheck: CheckIfAppointmentPreferenceFeatureEnabled
    lateinit var createTaskCheck: CheckIfUserCanCreateTask

    lateinit var viewModel: TaskDetailViewModel
    lateinit var taskDetailFragment: TaskDetailFragment
    lateinit var openedAt: DateTime
    /**
     * configureUI sets this to true only when the task is neither a subtask nor in escalation.
     */
    var canReassign: Boolean = false

    var isSimpleView: Boolean = false
    /**
     * BehaviorSubjects keep their latest value, so ToolbarBinder receives whatever was pushed last
     * when it subscribes, and every later onNext replaces the toolbar or title.
     */
    val toolbarConfigSubject = BehaviorSubject.create<ToolbarConfig>()
    val toolbarTitleSubject = BehaviorSubject.create<ToolbarTitleConfig>()

    /**
     * Held so that configureUI can cancel the previous attachment fetch before starting another,
     * and onDestroy can cancel the last one.
     */
    var configureDisposable: Disposable? = null
    var resourceDisposable: Disposable? = null

    /**
     * Collects the task's objective image attachments and its first audio attachment, then emits
     * the fetch result, or a fixed Boolean when nothing is queued. A missing image block, a
     * missing image variant or a missing audio block ends the build early with false. A missing
     * audio variant is only logged.
     */
    private fun buildFlowable(task: SPProgressItem): Flowable<Boolean> {
        val attachmentsToFetch = mutableListOf<SPAttachment>()

        if (task.hasObjectiveImages()) {
            val imageBlocks = task.getAttachmentBlocks("image", "objective")
            for (i in imageBlocks.indices) {
                val imageBlock = task.getObjectiveImageBlock(i)
                if (imageBlock == null) {
                    Timber.e("No image attachment block returned")
                    return Flowable.just(false)
                } else {
                    // Each image block adds two attachments, full first and then thumbnail; if
                    // either fails to resolve, the whole build returns false.
                    val imageVariants = arrayOf(ImageAttachmentType.FULL.modelValue, ImageAttachmentType.THUMBNAIL.modelValue)
                    for (variant in imageVariants) {
                        val attachment = imageBlock.toAttachment(AttachmentType.IMAGE, variant)
                        if (attachment != null) {
                            attachmentsToFetch.add(attachment)
                        }
                        else {
                            Timber.e("No image attachment found for variant=%s", variant)
                            return Flowable.just(false)
                        }
                    }
                }
            }
        }

        // Only the audio block at index 0 is read. When the task has no audio, the flag still
        // becomes true if the task reports images, which matters only when nothing was queued.
        val hasVoiceDictation = if (task.hasObjectiveAudio()) {
            val voiceDictationBlock = task.getObjectiveAudioBlock(0)
            if (voiceDictationBlock == null) {
                Timber.e("No audio attachment block returned")
                return Flowable.just(false)
            }
            else {
                val variant = AudioAttachmentType.ORIGINAL.modelValue
                val voiceDictation = voiceDictationBlock.toAttachment(AttachmentType.AUDIO, variant)
                if (voiceDictation != null) {
                    attachmentsToFetch.add(voiceDictation)
                }
                else {
                    Timber.e("No audio attachment found for variant=%s", variant)
                }
                // Stays true even when the ORIGINAL variant was missing and nothing was queued,
                // which leads an otherwise empty list to the false branch below.
                true
            }
        }
        else {
            task.hasObjectiveImages()
        }

        // Example: a task with two image blocks and one audio block queues five attachments, 2×2
        // image variants plus the audio. A task reporting neither images nor audio queues none,
        // and the result is true.
        return if (attachmentsToFetch.size > 0) {
            AttachmentFetcher.fetchAttachments(attachmentsToFetch)
                .map(MappingFunction(attachmentsToFetch, 7))
                .map { it as Boolean }
                .toFlowable()
        }
        else if (hasVoiceDictation) {
            Flowable.just(false)
        }
        else {
            Flowable.just(true)
        }
    }

    /**
     * Returns early before the task is loaded, after onDestroy clears it, or while the fragment is
     * detached or its activity fails activityIsInGoodState. It runs on each resume, on each
     * onVisible and after reconnecting; every call rebuilds the toolbar and replaces the running
     * fetch.
     */
    override fun configureUI() {
        val task = progressItem ?: return
        if (!isAdded || !activityIsInGoodState()) {
            return
        }

        val isSubtask = task.isSubtask
        val canComplete = !(isSubtask || task.isInEscalation)
        this.canReassign = canComplete
        this.updateToolbar()

        // Dispose the earlier fetch first, so that only the latest one stays subscribed to a
        // consumer.
        configureDisposable?.dispose()
        // The work runs on the computation scheduler and no observeOn follows, so results from the
        // Flowable.just branches reach AttachmentsReadyConsumer on a computation thread.
        configureDisposable = buildFlowable(task).subscribeOn(Schedulers.computation())
            .subscribe(AttachmentsReadyConsumer(this, 1), LoggingConsumer(22))

        Timber.i("-( Configuring task details for [%s] )-", task.docId())
    }

    /**
     * With no task loaded, both subjects receive empty configs, which clears the toolbar. A model
     * whose docId matches the current task replaces progressItem. Then, only while the fragment is
     * added and visible, a DispatchRunnable is posted with runOnUiThread.
     */
    override fun modelChanged(model: BaseModel?) {
        if (progressItem == null) {
            toolbarConfigSubject.onNext(vendEmptyToolbarConfig())
            toolbarTitleSubject.onNext(vendEmptyToolbarTitleConfig())

            return
        }

        if (com.facebook.imageutils.UiHelpers.areEqual(model?.docId(), progressItem!!.docId())) {
            progressItem = model as SPProgressItem
        }

        if (isAdded && isVisible) {
            activity?.runOnUiThread(DispatchRunnable(this, 6))
        }
    }

    /**
     * Removes this listener from the current model, then loads the model again with this fragment
     * as listener, so progressItem holds the instance ModelProvider returns after reconnecting. If
     * nothing is found for the id, progressItem becomes null and configureUI returns early.
     */
    override fun networkWentOnline() {
        if (progressItem != null) {
            ModelProvider.deregisterListenerFromModel(progressItem!!.docId(), this)
            progressItem = ModelProvider.modelWithUpdatesForId(
                progressItem!!.docId(), this
            ) as SPProgressItem?
        }

        configureUI()
    }

    /**
     * A result goes first to the child fragment at the pager's current index if that fragment
     * implements TaskFragmentOnActivityResult. Otherwise, only an edit request code with
     * RESULT_OK, a non-null Intent and a "message" extra shows a short snackbar with that text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val currentFragment = childFragmentManager.fragments[viewPager.currentItem]
        if (currentFragment is TaskFragmentOnActivityResult) {
            currentFragment.onActivityResult2(requestCode, resultCode, data)
        }
        else if (TaskEditRequestCodes.codeIsForEdit(requestCode)) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val message = data.getStringExtra("message")
                message?.let {
                    val snackbar = Snackbar.make(rootView, it, Snackbar.LENGTH_SHORT)

                    val snackView: View = snackbar.view

                    // Background color comes from a theme attribute of the activity
                    val typedValue = TypedValue()
                    // resolveRefs is true, so references are followed and typedValue.data holds
                    // the final value that is used as the background color.
                    requireActivity().theme.resolveAttribute(R.attr.success_action_resolve_attribute, typedValue, true)
                    snackView.setBackgroundColor(typedValue.data)
                    snackbar.show()
                }
            }
        }
    }

    /**
     * The storage component is cast to StorageComponentImpl and supplies the ViewModel factory and
     * the appointment-preference check; the create-task check is built directly. The factory must
     * be set before ViewModelProvider uses it. The ViewModel is scoped to this fragment, so it and
     * its disposables outlive view recreation.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).apply {
            viewModelFactory = createViewModelMap()
            appointmentPreferenceCheck = createCheckIfAppointmentPreferenceFeatureEnabled()
            createTaskCheck = CheckIfUserCanCreateTask()
        }

        viewModel = ViewModelProvider(this, viewModelFactory)[TaskDetailViewModel::class.java]
    }

    /**
     * Gives each attached DetailTwoButtonDialogFragment this fragment as its listener, so the
     * dialog's button callbacks can reach onPositiveClicked and onNegativeClicked.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is DetailTwoButtonDialogFragment) {
            fragment.setListener(this)
        }
    }

    /**
     * Throws IllegalArgumentException when the arguments, the task id or the task model is
     * missing, so the rest of the method can rely on progressItem. onDestroy undoes the listener
     * registration made by this load.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val bundle = arguments
            ?: throw IllegalArgumentException("TaskDetailContainer arguments were not set!")
        val taskId = bundle.getString(PROGRESS_ITEM_ID)
            ?: throw IllegalArgumentException("TaskDetailContainer Task ID was not set!")
        progressItem = ModelProvider.modelWithUpdatesForId(
            taskId, this
        ) as SPProgressItem?

        if (progressItem == null) {
            throw IllegalArgumentException("TaskDetailContainer could not acquire a ProgressItem!")
        }

        ModelProvider.newContextForId(progressItem!!.docId())
        // Captured once per view creation and passed to the pager adapter.
        openedAt = DateTime.now()
        rootView = inflater.inflate(R.layout.fragment_task_detail_container, container, false)
        tabLayout = rootView.findViewById(R.id.task_tab_layout)
        viewPager = rootView.findViewById(R.id.viewpager)
        toolbar = rootView.findViewById(R.id.toolbar)

        pagerAdapter = TaskDetailPagerAdapter(childFragmentManager, requireActivity(), openedAt, progressItem!!)

        viewPager.adapter = pagerAdapter
        // Keeps up to four pages on each side of the current page alive, so switching between the
        // tabs does not recreate their child fragments.
        viewPager.offscreenPageLimit = 4
        // Tabs take their titles from the adapter; onTaskFileCountUpdateEvent relies on this when
        // it calls notifyDataSetChanged.
        tabLayout.setupWithViewPager(viewPager)

        // The binder is kept as toolbarController and then subscribed to both subjects.
        val binder = ToolbarBinder(toolbar, toolbarConfigSubject, toolbarTitleSubject)
        toolbarController = binder
        binder.subscribe()

        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again on the next onCreateView.
        viewModel.events.observe(viewLifecycleOwner, TaskDetailObserver(this, 2))
        viewModel.fileCount.observe(viewLifecycleOwner, TaskDetailObserver(this, 0))

        return rootView
    }

    /**
     * Undoes the listener registration from onCreateView and clears progressItem. After that,
     * modelChanged pushes empty toolbars and configureUI returns early. Last, the final attachment
     * fetch is cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (progressItem != null) {
            ModelProvider.deregisterListenerFromModel(progressItem!!.docId(), this)
            progressItem = null
        }
        configureDisposable?.dispose()
    }

    override fun onDestroyView() {
        resourceDisposable?.dispose()

        if (parentFragmentManager.fragments.size == 0) {
            ProgressHolder.enabled = true
        }

        super.onDestroyView()
    }

    override fun onNegativeClicked(dialogInterface: DialogInterface, which: Int, vararg args: Any?) {
        dialogInterface.dismiss()
    }

    /**
     * Toggles urgency for the session user at the task's location root, then signals
     * urgencyChanged. postValue may be called from any thread. This expects progressItem to be
     * set.
     */
    override fun onPositiveClicked(dialogInterface: DialogInterface, which: Int, vararg args: Any?) {
        progressItem!!.toggleTaskUrgency(
            AppSession.getInstance().user,
            progressItem!!.locationRoot
        )
        viewModel.urgencyChanged.postValue(UnitHolder.INSTANCE)
    }

    /**
     * EventBus delivers this on the main thread, and only between onStart and onStop. It passes
     * the event's progressItemId to showError when the activity implements NavigationDelegate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProjectTaskClickEvent(event: ProjectTaskListClickEvent) {
        if (activity is NavigationDelegate) {
            (activity as NavigationDelegate).showError(
                event.progressItemId
            )
        }
    }

    /**
     * configureUI runs first. On the first resume for this ViewModel, the handler's stateSubject
     * has no value, so the block binds the task, subscribes the state and intent streams plus a
     * one-off count of pending uploads, records the task state and checks for resources. Later
     * resumes skip all of this.
     */
    override fun onResume() {
        super.onResume()

        configureUI()

        val taskId = progressItem!!.docId()
        val resourceHandler = viewModel.taskDetailResourceHandler
        // Once state exists the result is false; otherwise it is the Boolean returned by
        // checkForResources, the block's last expression. Example: a first resume where
        // checkForResources returns true leads to setEnhancement below.
        val shouldForceView = if (resourceHandler.stateSubject.value != null) {
            false
        }
        else {
            // Starts as pending and not fetched, with the connection state read from
            // NetworkMonitor at this moment.
            val initialState = ResourceViewState(
                ResourceReviewState.PENDING,
                FetchState.NOT_FETCHED,
                if (NetworkMonitor.instance.isConnected()) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
            )
            // The presenter works out the resource itself (checkForResources below).
            resourceHandler.bindTask(initialState, taskId!!, true)

            // Both streams are observed on the main thread because their consumers call setValue
            // on ViewModel fields. Errors go to the matching ErrorLogConsumer.
            val stateDisposable = resourceHandler.stateSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResourceStateConsumer(0, viewModel, taskId), ErrorLogConsumer.VIEW_MODEL_UPDATE_FAILED)
            // The presenter's view intents go out through its primary subject.
            @Suppress("UNCHECKED_CAST")
            val intentDisposable = (resourceHandler.primary as Observable<Any>).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ViewModelConsumer(viewModel, 0), ErrorLogConsumer.INTENT_FAILED)
            // The disposables are kept in the ViewModel, not the fragment, so they last as long as
            // the bound handler across view recreation.
            viewModel.disposables.addAll(stateDisposable, intentDisposable)
            viewModel.disposables.add(
                // The task's pending file uploads (the observer adds the item's own file blocks).
                Single.fromCallable {
                    // Runs on the io scheduler; a null query, execution or result list counts as
                    // 0.
                    viewModel.dataSource.attachmentTransferQueryManager.queryByTaskId(taskId)
                        ?.execute()?.allResults()?.size ?: 0
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ViewModelConsumer(viewModel, 1), ErrorLogConsumer.FILE_COUNT_FAILED)
            )
            // Records the task's current state, so later updates can tell what changed.
            viewModel.updateTaskState(taskId)
            resourceHandler.checkForResources(taskId, true, false)
        }

        // Hands a snapshot of the handler's view model, the task id and this fragment's tag to the
        // activity, but only when the activity implements TaskResourceEnhancementDelegate.
        if (shouldForceView) {
            val finalTaskId = progressItem!!.docId()!!

            val currentResourceView = viewModel.taskDetailResourceHandler.snapshotViewModel(true)

            if (activity is TaskResourceEnhancementDelegate) {
                Timber.d("Navigating to ForceViewResourceFragment from TaskDetailContainerFragment.")
                (activity as TaskResourceEnhancementDelegate).setEnhancement(currentResourceView, finalTaskId, this@TaskDetailContainerFragment.tag)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("TaskDetailContainerFragment -- onStart()")

        // Paired with onStop: the user-session listener and the EventBus registration exist only
        // while the fragment is started.
        AppSession.addUserListener(this)
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        AppSession.removeUserListener(this)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskFileCountUpdateEvent(event: TaskFileCountUpdateEvent) {
        // The count is stored on the adapter first, so the notifyDataSetChanged that follows makes
        // the pager and tabs read the new value.
        pagerAdapter.attachmentCount = event.fileCount
        pagerAdapter.notifyDataSetChanged()
    }

    override fun onVisible() {
        super.onVisible()
        Timber.v("onVisible() for taskDetailContainerFragment with id=%s", if (progressItem != null) progressItem!!.docId() else "[ERROR - NO DOC ID]")
        configureUI()
    }

    /**
     * Builds the menu from the task, its location root, the user's permissions at that location
     * and feature flags, then pushes the menu and the title to the two subjects. Items keep the
     * order in which they are added: completion first, then the conditional items, with details
     * always included. Requires progressItem and its locationRoot to be non-null.
     */
    fun updateToolbar() {
        val task = progressItem!!
        val orgUnit = task.locationRoot!!
        val isIvrOnly = orgUnit.ivrOnly
        val isComplete = task.isComplete
        val isProject = task.isProject
        val isSubtask = task.isSubtask

        // Example: a completed task, or any task at an IVR-only location, gets no escalate item.
        val canEscalate = !isIvrOnly && !isComplete
        // Reassignment also needs isSimpleView. Projects, completed tasks and IVR-only locations
        // never get the item.
        val canReassign = isSimpleView && !isComplete && !isProject && !isIvrOnly
        // Chargeback needs the location setting on, an incomplete task and no existing resident
        // chargeback.
        val canChargeBack = task.locationRoot!!.taskChargebacksEnabled && !task.isComplete && !task.hasResidentChargeback()
        val canListenToVoiceDictation = task.shouldShowTimeTracking()

        // The supplies item needs FeatureFlags.isEnabled over the mobile purchasing flags of the
        // location, its organization and the global environment, and also the location's
        // integration flag. The organization and environment models are looked up by id and cast.
        val isHDSupplyEnabled = FeatureFlags.isEnabled(
            orgUnit.featureMobilePurchasingEnabled,
            (ModelProvider.modelForId(
                orgUnit.organizationId
            ) as SPOrganizationalUnit).featureMobilePurchasingEnabled,
            (ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData).featureMobilePurchasingEnabled()
        ) && task.locationRoot!!.isHDSupplyIntegrated

        val resources = this.resources


        val items = mutableListOf<ToolbarItem>()
        items.add(
            ToolbarItem(
                1,
                resources.getString(R.string.task_completion_button_text),
                TaskDetailMenuListener(this, 6),
                R.drawable.ic_check,
                if (isProject) 0 else 1,
                null
            )
        )

        if (isHDSupplyEnabled) {
            items.add(
                ToolbarItem(
                    1,
                    getString(R.string.toolbar_show_supplies_text),
                    TaskDetailMenuListener(this, 5),
                    R.drawable.ic_bolt,
                    2,
                    null
                )
            )
        }

        // isProject is checked first, so the SPProject cast runs only for projects. Projects that
        // default to rapid mode get no task-list item.
        if (isProject && !(task as SPProject).defaultToRapidMode) {
            items.add(
                ToolbarItem(
                    1,
                    resources.getString(R.string.menu_option_tasklist),
                    TaskDetailMenuListener(this, 7),
                    R.drawable.ic_project_list,
                    2,
                    null
                )
            )
        }

        val prioritizationOptionText: CharSequence
        val userModel = AppSession.getInstance().user
        val preferredRole = userModel?.getCurrentPermissions(task.locationRoot)
        // A null user or no role at the location means no priority toggle.
        val showPriority =
            (preferredRole?.prioritizeAssignment ?: false) && !task.isInEscalation

        val isTaskOpen = (task.completedAt == null && !task.isSubtask)

        // Example: an open top-level task, a role with prioritizeAssignment and no escalation
        // shows the toggle; a subtask or a completed task never does.
        val displayPriorityToggle = isTaskOpen && showPriority


        // A null isEmergency counts as not emergency. Emergency tasks get the plain downgrade
        // text; all others get the prioritization text colored with the theme's colorError.
        if (task.isEmergency == true) {
            prioritizationOptionText = getString(R.string.overflow_menu_downgrade)
        }
        else {
            val attrs = TypedValue()
            val theme: Resources.Theme = requireActivity().theme
            theme.resolveAttribute(R.attr.colorError, attrs, true)
            val attributeId: Int = attrs.resourceId

            val colorString = getString(R.string.prioritization)
            val text = SpannableStringBuilder(colorString)
            val length = text.length
            val wordToSpan = ContextColorResolver.resolveColor(requireContext(), attributeId)
            // The span covers the whole string, from 0 to length, and is skipped for an empty
            // string.
            if (length != 0) {
                androidx.core.content.HashAndTextUtils.setForegroundColor(wordToSpan, text, 0, length, 0)
            }
            prioritizationOptionText = text
        }


        if (displayPriorityToggle) {
            items.add(
                ToolbarItem(
                    1,
                    prioritizationOptionText,
                    TaskDetailMenuListener(this, 8),
                    0,
                    0,
                    null
                )
            )
        }

        if (canListenToVoiceDictation) {
            items.add(
                ToolbarItem(
                    1,
                    getString(R.string.toolbar_listento_voice_dictation),
                    TaskDetailMenuListener(this, 9),
                    R.drawable.ic_rounded_volume,
                    if (isHDSupplyEnabled) 0 else 1,
                    null
                )
            )
        }

        // Files can be added by the assignee, the creator, or a user whose permissions allow managing task files
        val taskIsComplete = task.isComplete
        // A completed task never gets the item. Otherwise the assignee check runs first, then the
        // creator check, then the role. Example: for an open task created by the current user but
        // assigned to someone else, the creator check passes and manageTaskFiles is never read.
        val showAddFiles = if (taskIsComplete) {
            false
        }
        else {
            val assignedTo = task.assignedTo
            val userIsAssignedResident = assignedTo != null && com.facebook.imageutils.UiHelpers.areEqual(userModel?.docId(), assignedTo.docId())
            userIsAssignedResident || run {
                val createdBy = task.createdByModel
                val userIsCreatedResident = createdBy != null && com.facebook.imageutils.UiHelpers.areEqual(userModel?.docId(), createdBy.docId())
                // Reached only when the user is neither assignee nor creator; without a role for
                // the location, files cannot be added.
                userIsCreatedResident || (preferredRole?.manageTaskFiles ?: false)
            }
        }

        if (showAddFiles) {
            items.add(
                ToolbarItem(
                    1,
                    resources.getString(R.string.task_add_file_text),
                    TaskDetailMenuListener(this, 0),
                    0,
                    0,
                    null
                )
            )
        }

        if (canChargeBack) {
            items.add(
                ToolbarItem(
                    1,
                    resources.getString(R.string.chargeback_resident_button_text),
                    TaskDetailMenuListener(this, 1),
                    0,
                    0,
                    null
                )
            )
        }

        // The details item is always added; only its label changes when objectiveText is null or
        // empty.
        val hasDetailText: Boolean = !(task.objectiveText.isNullOrEmpty())
        val detailText =
            if (hasDetailText) resources.getString(R.string.toolbar_see_details_button_text) else resources.getString(
                R.string.toolbar_see_swpp_text
            )

        items.add(
            ToolbarItem(
                1,
                detailText,
                MenuActionListener(0, this, task),
                0,
                0,
                null
            )
        )

        if (canEscalate) {
            items.add(
                ToolbarItem(
                    1,
                    resources.getString(R.string.escalate_to_management_button_text),
                    TaskDetailMenuListener(this, 2),
                    0,
                    0,
                    null
                )
            )
        }

        if (canReassign) {
            val bundle = if (isSubtask)
                resources.getString(R.string.reassign_related_button_text)
            else
                resources.getString(R.string.reassign_task_button_text)

            items.add(
                ToolbarItem(
                    1,
                    bundle,
                    TaskDetailMenuListener(this, 3),
                    0,
                    0,
                    null
                )
            )
        }

        val createRequest = CheckIfUserCanCreateTask.RequestValues(
            orgUnit.docId()!!
        )
        // createTaskCheck is invoked only for tasks with a creator model, which is what makes the
        // !! on createdByModel below hold.
        val canCreateTask = task.createdByModel != null && createTaskCheck(createRequest)

        if (canCreateTask) {
            val validateRequest =
                CheckIfAppointmentPreferenceFeatureEnabled.RequestValues(
                    task.locationRoot!!.docId()!!
                )

            // Needs no stored appointment preference and a resident creator. The feature check for
            // the location runs last, and only when both of those hold.
            val shouldShowAppointmentPreferences =
                task.rawAppointPref == null && task.createdByModel!!.resident && appointmentPreferenceCheck(
                    validateRequest
                )

            if (shouldShowAppointmentPreferences) {
                val followUpAppointmentText = getString(R.string.follow_up_appointment_follow_up)

                items.add(
                    ToolbarItem(
                        1,
                        followUpAppointmentText,
                        TaskDetailMenuListener(this, 4),
                        0,
                        0,
                        null
                    )
                )
            }
        }

        val leftNavigationItem = NavigationItem(
            R.drawable.ic_arrow_back_black,
            NavigationClickListener(this, 9)
        )
        val toolbarConfig = ToolbarConfig(
            leftNavigationItem,
            items,
            null
        )

        // Each push replaces the whole menu through ToolbarBinder.
        toolbarConfigSubject.onNext(toolbarConfig)

        val friendlyId = progressItem!!.friendlyId
        // Example: friendlyId "1042" gives the title "#1042"; when UiHelpers.hasText is false, the
        // title is empty.
        val titleConfig = if (com.facebook.imageutils.UiHelpers.hasText(friendlyId)) {
            ToolbarTitleConfig("#$friendlyId", 16, null, null, null, null, null)
        }
        else {
            ToolbarTitleConfig("", 16, null, null, null, null, null)
        }

        toolbarTitleSubject.onNext(titleConfig)
    }

    companion object {
        /**
         * Argument keys written by newInstance; onCreateView requires PROGRESS_ITEM_ID.
         */
        private const val PROGRESS_ITEM_ID = "PROGRESS_ITEM_ID"

        private const val IS_IN_MODAL_FLAG = "IS_IN_MODAL_FLAG"

        @JvmStatic
        fun newInstance(task: String, isInModal: Boolean): TaskDetailContainerFragment {
            val fragment = TaskDetailContainerFragment()
            val bundle = Bundle()
            bundle.putString(PROGRESS_ITEM_ID, task)
            bundle.putBoolean(IS_IN_MODAL_FLAG, isInModal)

            fragment.arguments = bundle
            return fragment
        }
    }
}
