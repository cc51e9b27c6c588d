/*
 * Runs the task details screen for both creating and editing a task. It builds the input list,
 * turns EventBus events from that list and from pushed selection screens into updates on the
 * shared creation handler, and saves the pending task. A row tap calls a navigateTo method, which
 * pushes a child controller with this one as its target; the chosen value comes back as an event
 * whose handler writes it into creationHandler and pops back. In edit mode, a place or category
 * change on a task with a linked asset first checks which assets still fit and asks the user
 * through dialogs that call back here. The handler subscription drives onChanged, which recomputes
 * the bottom button; a save shows an overlay, blocks back and finishes the activity when it
 * succeeds.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task

import dialog.AlertConfig
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.Nullable
import androidx.annotation.StringRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import assetfilter.AssetTypeFilterHelper
import app.assets3.AssetMapsResponseValues
import app.assets3.GetAssetsForPlaceAndTypeInteractor
import app.assets3.LocationPlaceTypeRequestValues
import app.assets2.SlimAssetResolver
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.bluelinelabs.conductor.RouterTransaction
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.classification.CompletionStepInfoPair
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPScheduleLaunchType
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanlib.util.observation.Subscriber
import com.obmevia.sightplanlib.util.ui.SoftKeyboard
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AttachmentMediaDataBuilderInfo
import com.obmevia.sightplanmobile.feature.assignment.create_edit.ObjectiveAttachmentMediaDataBuilder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.SavedTaskWrapper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.asset_detail.AssetItemSelectedEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.asset_detail.AssetSelectionEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.description.DescriptionViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.description.event.DescriptionPhotoButtonClickedEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.description.event.OnDescriptionBoundEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailSelectEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.resident_selection.PTEViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.resident_selection.ResidentReportedViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.resident_selection.SwitchToggledEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.tag.TagsSelectionChanged
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.tag.TagsSelectionEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.FullEditCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.SelectNewAssetDialogFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.SelectNewAssetDialogSelection
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditDetailsRootController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.TaskCreationEditActivityResult
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.AppointmentPreferenceSelectionDismissalEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.AppointmentPreferenceParentController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.PendingAppointmentPreferenceChangeEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.TaskAssetSelectionParentArgs
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.TaskAssetSelectionParentController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.dialogs.AssetLinkRemoveDialog
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.TaskEditCategorizationSelectEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.TaskEditCategorizationSubnavEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.DocumentationItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.FormSelectionItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.RatingSelectionItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry.PTESelectionChanged
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceChangedEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceSelectionEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.conductor.TaskScheduleParentController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs.ScheduleConfirmationDialog
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs.ScheduleConfirmationDialogEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs.ScheduleDialogTypeValues
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ScheduleEventType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleSelectionEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav.teams.AssigneeSelectionTeamSubNavEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.NoUserSelectedEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.UserViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.workspaces.WorkSpaceSelectionItem
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams
import app.network.NetworkMonitor
import app.databinding.BottomButtonBinding2
import app.databinding.ItemGridBinding
import features.FeatureTeamsChecker
import app.ui.ContextColorResolver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.Collections
import java.util.Objects
import observation.SubscriptionHandle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import transition.ControllerTransitionHandler as DetailsChangeHandler
import app.status.SectionHeaderDecoration
import app.status.TwoButtonDialogParams

/**
 * Needs a Bundle holding an AssignmentOpenMode name under EXTRA_TASK_ASSIGNMENT_OPEN_MODE, so
 * instances come from instanceForCreate or instanceForEdit. Besides being a Conductor controller,
 * it listens to the creation handler's model and to the soft keyboard. It is also the listener
 * handed to AssetLinkRemoveDialog and SelectNewAssetDialogFragment, so their answers arrive in the
 * override callbacks near the end of the class.
 */
class TaskCreationDetailsRootController(args: Bundle?) :
    TaskCreationBaseChildController(args),
    Subscriber<TaskCreationPendingTaskModel>,
    SoftKeyboard.SoftKeyboardListener,
    AssetLinkRemoveDialog.AssetLinkRemoveDialogInterface,
    SelectNewAssetDialogFragment.ChooseNewAssetDialogInterface {

    // Main-thread handler for the delayed focus and button updates, as the sibling controllers keep their own.
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Asset linked to the pending task as this controller last set it. In edit mode a non-null
     * value routes place and category changes through the asset check (loadAssetListInPlaceChange
     * / loadAssetListInCategoryChange) instead of writing them at once.
     */
    private var asset: SPSlimAsset? = null
    /**
     * Built in onCreateView from the current location's doc id and left null when that id is null.
     * The methods that reach it through !! therefore need a location with an id.
     */
    private var assetTypeFilterHelper: AssetTypeFilterHelper? = null
    private lateinit var binding: ItemGridBinding
    @Nullable
    private var boundDescriptionText: EditText? = null
    /**
     * categorySelected, subcategorySelected, setTaskToUrgentSelected and
     * defaultDocumentationInfoSelected form a snapshot of selectedCategory. They are copied only
     * when the user confirms a category change in a dialog, and updateCategorySelection or
     * onOptionSelected then apply them.
     */
    private var categorySelected: String? = null
    /**
     * Team whose members the user opened, kept so onUserForTaskEditSelected can pair the picked
     * member with this team id.
     */
    private var currentTeamMemberTeamId: String? = null
    private var defaultDocumentationInfoSelected: CompletionStepInfoPair? = null
    /**
     * Null until created: in create mode by onCreateView, in edit mode by setInitialProperties
     * after the attachment media has loaded.
     */
    private var inputAdapter: TaskCreationDetailsInputAdapter? = null
    /**
     * Place id used to limit asset and category pickers. onCreateView seeds it from the pending
     * asset or the pending properties; PlaceChangedEvent, a null place selection, workspace
     * changes and loadItemRow update it later.
     */
    private var placeId: String? = null
    /**
     * Category picked in edit mode while an asset is linked. It is held here until the asset
     * dialogs resolve, and the dialog callbacks read it with !!.
     */
    private var selectedCategory: TaskEditCategorizationSelectEvent? = null
    /**
     * Place picked in edit mode while an asset is linked. It is held for the dialog callbacks,
     * which read it with !!, and it takes precedence over placeId in
     * loadAssetListInCategoryChange.
     */
    private var selectedPlace: PlaceSelectionEvent? = null
    /**
     * Dereferenced with !! by updateCategorySelection and onOptionSelected, so one of the
     * confirming callbacks must have set it before those run.
     */
    private var setTaskToUrgentSelected: Boolean? = null
    var slimAssetQueryTransformer: SlimAssetResolver? = null
    /**
     * Watches the root view for the keyboard and reports through onKeyboardShown and
     * onKeyboardHidden; it is released in onDestroyView.
     */
    private var softKeyboard: SoftKeyboardHelper? = null
    private var subcategorySelected: String? = null
    /**
     * Handle returned by the creation handler's subscribe in onCreateView. It is unsubscribed in
     * onDestroyView so that onChanged no longer touches the binding afterwards.
     */
    private var subscription: SubscriptionHandle? = null
    /**
     * Holds only the edit-mode attachment load. onDestroyView clears it, which disposes the load
     * so its result cannot reach a destroyed view.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * The getter of a property named isSaving and the isSaving() function below would both compile
     * to the JVM method isSaving(). The explicit JvmName removes that clash.
     */
    @get:JvmName("isSavingProperty")
    var isSaving = false
    @Nullable
    private var applicableAssetTypeIds: List<String>? = null
    /**
     * True when asset selection was opened from a change dialog. loadItemRow then commits the
     * deferred category or place before the asset. navigateToSelectAsset resets it for a plain
     * pick.
     */
    private var isNewAssetSelection: Boolean = false
    /**
     * Tells the asset dialogs and their callbacks whether the pending change is a category (true)
     * or a place (false). It chooses dialog texts and which held selection is applied.
     */
    private var isCategoryChange: Boolean = false
    /**
     * Set once in init from args. It decides the title, the bottom button, the adapter timing and
     * many create-or-edit branches below.
     */
    private val taskAssignmentOpenMode: AssignmentOpenMode

    /**
     * valueOf throws on an unknown name and !! throws on a missing key, so the args must come from
     * the companion factories. Registering here, not in onAttach, keeps events flowing while a
     * child selection controller sits on top of this one; onDestroy unregisters. RETAIN_DETACH
     * keeps the view while the controller is detached, so the input list survives those pushes.
     */
    init {
        if (args != null) {
            val mode = args.getString(EXTRA_TASK_ASSIGNMENT_OPEN_MODE)
            this.taskAssignmentOpenMode = AssignmentOpenMode.valueOf(mode!!)
            EventBus.getDefault().register(this)
            setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)
        } else {
            throw IllegalStateException("No arguments for root controller")
        }
    }

    private fun addAnotherEnabled(): Boolean {
        return getParentViewModel().shouldAddAnother
    }

    /**
     * Both conditions must hold: the displayed controller is TaskCreationRootController and the
     * root controller grants its keyboard request. Because of && short-circuiting,
     * consumeKeyboardRequest runs only when the first check passes.
     */
    private fun attemptAutoKeyboardShow() {
        if (this.currentDisplayedController is TaskCreationRootController
            && this.rootCreationController.consumeKeyboardRequest()
        ) {
            // After a 50 ms delay the description field gets focus and the keyboard. If no field
            // has been reported by then, it logs a warning and does nothing.
            uiHandler.postDelayed(object : Runnable {
                override fun run() {
                    if (this@TaskCreationDetailsRootController.boundDescriptionText == null) {
                        Timber.w("No description text view bound, cannot force keyboard pop!")
                        return
                    }
                    this@TaskCreationDetailsRootController.boundDescriptionText!!.requestFocus()
                    SoftKeyboardHelper.showKeyboard(this@TaskCreationDetailsRootController.boundDescriptionText)
                }
            }, 50L)
        }
    }

    /**
     * Enters the saving state first, which shows the overlay and makes handleBack swallow back
     * presses. The save runs on the computation scheduler and reports on the main thread. Success
     * goes to handleTaskSaved, which finishes the activity; an error goes to handleTaskSaveError,
     * which leaves the saving state.
     */
    private fun attemptTaskSave() {
        taskIsSavingStateChanged(true)
        this.creationHandler.savePendingTaskWithFlow().subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ savedWrapper -> handleTaskSaved(savedWrapper) }, { e -> handleTaskSaveError(e) })
    }

    /**
     * Same save flow as attemptTaskSave, but a success goes to handleTaskSavedForAddAnother, which
     * opens a fresh creation screen, and an error goes to handleRestartTaskError.
     */
    private fun attemptTaskSaveAndRestartTaskCreation() {
        taskIsSavingStateChanged(true)
        this.creationHandler.savePendingTaskWithFlow().subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ savedWrapper -> handleTaskSavedForAddAnother(savedWrapper) }, { e -> handleRestartTaskError(e) })
    }

    /**
     * Asks GetAssetsForPlaceAndTypeInteractor for assets at the place that match the type ids,
     * waiting for the answer with blockingGet on the calling thread. Any match offers to pick a
     * new asset; no match offers to drop the asset link. Either dialog answers through this
     * controller's listener methods. The current location must have a doc id.
     */
    private fun checkIfAnyAssetsForTaskPlaceAndTaskCategory(placeId: String?, assetTypeIds: List<String>?) {
        val requestValues = LocationPlaceTypeRequestValues(
            this.creationHandler.getCurrentLocation().docId()!!, placeId, assetTypeIds
        )
        if (!(GetAssetsForPlaceAndTypeInteractor().execute(requestValues).blockingGet() as AssetMapsResponseValues).assetMaps.isEmpty()) {
            showSelectNewAssetDialog()
        } else {
            showRemoveAssetLinkDialog()
        }
    }

    /**
     * Reached only in edit mode, and the cast needs a FullEditCreationHandler. Prompt shows a
     * confirmation dialog. NoPrompt applies the schedule as a TASK event and pops at once. Any
     * other result shows a failure message and leaves the schedule as it was.
     */
    private fun determineIfShouldShowSchedulePrompt(taskId: String?, event: ScheduleSelectionEvent) {
        val scheduleConfirmationDialogType = (this.creationHandler as FullEditCreationHandler)
            .getScheduleConfirmationDialogType(taskId, event)
        if (scheduleConfirmationDialogType is ScheduleDialogTypeValues.Prompt) {
            showScheduleConfirmationDialog(scheduleConfirmationDialogType)
        } else if (scheduleConfirmationDialogType is ScheduleDialogTypeValues.NoPrompt) {
            this.creationHandler.taskEditScheduleUpdated(event.pendingSchedule, ScheduleEventType.TASK)
            safeDebouncedRouterPop()
        } else {
            showErrorSnack(activityAsAppCompat()!!.getString(R.string.exception_task_schedule_update_fail))
        }
    }

    /**
     * Both must hold: the pending properties pass validation and the model differs from its
     * default. Example: valid but untouched properties still give false, so an unchanged form
     * cannot be submitted.
     */
    private fun getCreateButtonEnabledState(): Boolean {
        val validatePendingProperties = this.creationHandler.validatePendingProperties()
        val currentModelIsDefault = this.creationHandler.currentModelIsDefault()
        return validatePendingProperties && !currentModelIsDefault
    }

    /**
     * True only in Task_Edit mode with a FullEditCreationHandler that reports a project task. It
     * picks the edit title and the storage flag for the team selector.
     */
    private fun isEditingProjectTask(): Boolean {
        val handler = this.creationHandler
        if (taskAssignmentOpenMode == AssignmentOpenMode.Task_Edit && handler is FullEditCreationHandler) {
            return handler.isEditingProjectTask()
        }
        return false
    }

    /**
     * Computes the state on the calling thread and posts only the view change to the main looper.
     * onTaskObjectiveTextUpdatedEvent calls this from an EventBus background thread, where views
     * must not be touched.
     */
    private fun validateDataOnChange() {
        val createEnabledState = getCreateButtonEnabledState()
        uiHandler.post { setCreateButtonEnabled(createEnabledState) }
    }

    private fun setCreateButtonEnabled(enabled: Boolean) {
        Timber.v("Setting create button to state enabled=%s", enabled)
        setBottomButtonsState(enabled)
    }

    /**
     * Rebuilds the bottom area. The add-another row is visible only in create mode. The main
     * button's label and click target are chosen in the order add-another, create, edit; for
     * example, create mode with add-another on gets the add-another label and handler. The enabled
     * state is applied in a post on the root view, after those changes.
     */
    private fun setBottomButtonsState(enabled: Boolean) {
        val shouldShowAddAnother = shouldShowAddAnother()
        val addAnotherEnabled = addAnotherEnabled()
        binding.addAnotherContainer.setVisibility(if (shouldShowAddAnother) View.VISIBLE else View.GONE)
        if (shouldShowAddAnother()) {
            binding.addAnotherSwitch.setChecked(addAnotherEnabled)
        }
        val createButtons = binding.bottomButtons
        if (addAnotherEnabled) {
            setBottomButtonAddAnotherState(createButtons)
        } else if (taskAssignmentOpenMode == AssignmentOpenMode.Task_Create) {
            setBottomButtonCreateTaskState(createButtons)
        } else {
            setBottomButtonEditTaskState(createButtons)
        }
        this.binding.getRoot().post { setBottomButtonEnabled(createButtons, enabled) }
    }

    /**
     * Label and click handler for saving and then opening another creation screen.
     */
    private fun setBottomButtonAddAnotherState(buttons: BottomButtonBinding2) {
        buttons.buttonText.setText(R.string.create_task_add_another)
        val color = ContextColorResolver.colorStateList(activity!!, R.color.backingColor)
        buttons.buttonText.setTextColor(color)
        buttons.getRoot()
            .setBackgroundResource(R.drawable.appearance_clickable_add_another_button_ripple)
        buttons.buttonIcon.setVisibility(View.GONE)
        buttons.getRoot().setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View?) {
                this@TaskCreationDetailsRootController.onAddAnotherButtonClicked(v)
            }
        })
    }

    /**
     * Label and click handler for saving a new task and closing.
     */
    private fun setBottomButtonCreateTaskState(buttons: BottomButtonBinding2) {
        buttons.buttonText.setText(R.string.create_task_create_task)
        val color = ContextColorResolver.colorStateList(activity!!, R.color.backingColor)
        buttons.buttonText.setTextColor(color)
        buttons.getRoot()
            .setBackgroundResource(R.drawable.appearance_clickable_create_task_button_ripple)
        buttons.buttonIcon.setVisibility(View.GONE)
        buttons.getRoot().setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View?) {
                this@TaskCreationDetailsRootController.onCreateTaskButtonClicked(v)
            }
        })
    }

    /**
     * Label and click handler for saving edits; the click goes through the same attemptTaskSave as
     * create.
     */
    private fun setBottomButtonEditTaskState(buttons: BottomButtonBinding2) {
        buttons.buttonText.setText(R.string.dialog_save_edits)
        val color = ContextColorResolver.colorStateList(activity!!, R.color.backingColor)
        buttons.buttonText.setTextColor(color)
        buttons.getRoot()
            .setBackgroundResource(R.drawable.appearance_clickable_add_another_button_ripple)
        buttons.buttonIcon.setVisibility(View.GONE)
        buttons.getRoot().setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View?) {
                this@TaskCreationDetailsRootController.onEditTaskButtonClicked(v)
            }
        })
    }

    /**
     * Runs once the edit-mode attachment media is ready. Remote attachments become the new list,
     * and each is rebuilt from its uuid, photo and audio into the old list. IVR media and unknown
     * meta blocks are stored too. Only then is the input adapter created and the overlay hidden,
     * so the list first appears with the media already in place.
     */
    private fun setInitialProperties(
        info: AttachmentMediaDataBuilderInfo,
        taskModel: TaskCreationPendingTaskModel,
        context: Context
    ) {
        val properties = taskModel.getProperties()
        properties.newAttachmentMediaList = info.remoteAttachmentMediaData
        for (attachment in info.remoteAttachmentMediaData) {
            properties.oldAttachmentMediaList.add(
                AttachmentMediaData(
                    attachment.attachmentUuid,
                    attachment.photo,
                    attachment.audio
                )
            )
        }
        properties.ivrAttachmentMediaData = info.ivrAttachmentMediaData
        properties.unknownsMap = info.unknownMetaBlocks
        inputAdapter = TaskCreationDetailsInputAdapter(
            activity, this.creationHandler,
            taskAssignmentOpenMode, isPTEEditEnabled(context)
        )
        binding.recyclerView.setAdapter(inputAdapter)
        binding.progressOverlay.setVisibility(View.GONE)
    }

    /**
     * Passes three feature flags to FeatureTeamsChecker.isEnabled: the location's, its
     * organizational unit's and the global environment's. Create mode takes the location from the
     * handler, and edit mode takes the target task's locationRoot. A missing location or
     * organizational unit returns false.
     */
    private fun isPTEEditEnabled(context: Context): Boolean? {
        val currentLocation = this.creationHandler.getCurrentLocation()
        if (taskAssignmentOpenMode == AssignmentOpenMode.Task_Create) {
            if (currentLocation == null) {
                return false
            }
            val organizationalUnit =
                ModelProvider.modelForId(currentLocation.organizationId) as SPOrganizationalUnit?
                    ?: return false
            BehaviorSubject.create<Any>()
            return FeatureTeamsChecker.isEnabled(
                currentLocation.featurePTEEnabled,
                organizationalUnit.featurePTEEnabled,
                (ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData).featurePTEEnabled()
            )
        } else {
            // Edit mode needs a FullEditCreationHandler and a target task id that resolves to an
            // SPProgressItem, or these casts throw.
            val model =
                ModelProvider.modelForId((this.creationHandler as FullEditCreationHandler).getTargetTaskId()) as SPProgressItem
            val location = model.locationRoot
                ?: return false
            val organizationalUnit2 =
                ModelProvider.modelForId(location.organizationId) as SPOrganizationalUnit?
                    ?: return false
            BehaviorSubject.create<Any>()
            return FeatureTeamsChecker.isEnabled(
                location.featurePTEEnabled,
                organizationalUnit2.featurePTEEnabled,
                (ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData).featurePTEEnabled()
            )
        }
    }

    /**
     * Requires the hosting activity to implement ViewModelSource with a TaskCreationViewModel;
     * otherwise the casts throw ClassCastException.
     */
    private fun getParentViewModel(): TaskCreationViewModel {
        val viewModelActivity = this.activity as ViewModelSource<*>
        return viewModelActivity.viewModel as TaskCreationViewModel
    }

    /**
     * Applies a category's default documentation. Null info or a null type changes nothing. For
     * form and rating the template id goes into the config map, and a missing template skips the
     * step. Any other type is applied with no config. Example: type "rating" with templateId T
     * calls taskEditDocumentationTypeUpdated("rating", {selectionTemplateId=T}).
     */
    private fun handleDefaultDocumentation(info: CompletionStepInfoPair?) {
        if (info != null) {
            val type = info.type ?: return
            val templateId = info.templateId
            val valueMap: MutableMap<String, Any>
            if (UiHelpers.areEqual(type, "form")) {
                if (templateId == null) {
                    return
                }
                valueMap = HashMap<String, Any>()
                valueMap.put("formTemplateId", templateId)
                this.creationHandler.taskEditDocumentationTypeUpdated("form", valueMap)
            } else if (UiHelpers.areEqual(type, "rating")) {
                if (templateId == null) {
                    return
                }
                valueMap = HashMap<String, Any>()
                valueMap.put("selectionTemplateId", templateId)
                this.creationHandler.taskEditDocumentationTypeUpdated("rating", valueMap)
            } else {
                this.creationHandler.taskEditDocumentationTypeUpdated(type, null)
            }
        }
    }

    /**
     * Reports the failed edit-mode load and hides the overlay. setInitialProperties never runs on
     * this path, so no adapter is attached.
     */
    private fun handleModelLoadError(e: Throwable) {
        showErrorSnack(this.applicationContext!!.getString(R.string.exception_task_load_fail))
        binding.progressOverlay.setVisibility(View.GONE)
    }

    /**
     * Logs the error as non-fatal and leaves the saving state so the user can try again.
     */
    fun handleRestartTaskError(e: Throwable) {
        toast(R.string.exception_task_save_fail)
        SPNonFatalExceptionLogger.logException(e)
        taskIsSavingStateChanged(false)
    }

    /**
     * A null savedTask counts as a failure and reverts the saving state. On success, create mode
     * first flags the task as newly created. The result carries the open mode and the id from
     * taskIdFrom, and the activity finishes with RESULT_OK.
     */
    fun handleTaskSaved(wrapper: SavedTaskWrapper) {
        val created = wrapper.savedTask
        if (created != null) {
            Timber.d("New task created successfully - [%s]", created.docId())
            if (taskAssignmentOpenMode == AssignmentOpenMode.Task_Create) {
                created.setIsNewlyCreatedTask()
            }
            val resultIntent = Intent()
            val taskId = ContextColorResolver.taskIdFrom(created.docId())
            val taskResult = TaskCreationEditActivityResult(taskAssignmentOpenMode, taskId)
            resultIntent.putExtra("activityResultTask", taskResult)
            // The caller gets a TaskCreationEditActivityResult under "activityResultTask".
            this.activity!!.setResult(Activity.RESULT_OK, resultIntent)
            this.activity!!.finish()
        } else {
            toast(R.string.exception_task_save_fail)
            taskIsSavingStateChanged(false)
        }
    }

    fun handleTaskSaveError(e: Throwable) {
        toast(R.string.exception_task_save_fail)
        SPNonFatalExceptionLogger.logException(e)
        taskIsSavingStateChanged(false)
    }

    /**
     * After a successful save, starts a new TaskCreationActivity with the view model's start mode,
     * the current location id and the saved task's id, then finishes this activity. A null
     * savedTask counts as a failure.
     */
    fun handleTaskSavedForAddAnother(wrapper: SavedTaskWrapper) {
        val model = wrapper.savedTask
        if (model != null) {
            Timber.d("New task created successfully - [%s]", model.docId())
            val taskId = ContextColorResolver.taskIdFrom(model.docId())
            this.startActivity(
                TaskCreationActivity.startTaskCreationFromAddAnother(
                    activity!!, getParentViewModel().creationStartMode,
                    this.creationHandler.getCurrentLocation().docId()!!,
                    taskId
                )
            )
            this.activity!!.finish()
        } else {
            toast(R.string.exception_task_save_fail)
            taskIsSavingStateChanged(false)
        }
    }

    /**
     * Uses the asset types of the new category together with the place picked in this edit session
     * if there is one, else the remembered placeId. It then asks whether any asset still fits.
     */
    private fun loadAssetListInCategoryChange(categoryId: String?) {
        val applicableAssetCategories = this.assetTypeFilterHelper!!.applicableAssetTypeIds(categoryId)
        if (this.selectedPlace != null) {
            checkIfAnyAssetsForTaskPlaceAndTaskCategory(
                this.selectedPlace!!.placeId,
                applicableAssetCategories
            )
        } else {
            checkIfAnyAssetsForTaskPlaceAndTaskCategory(this.placeId, applicableAssetCategories)
        }
    }

    /**
     * Requires selectedPlace. It checks the new place against the current category's allowed asset
     * types.
     */
    private fun loadAssetListInPlaceChange() {
        checkIfAnyAssetsForTaskPlaceAndTaskCategory(
            this.selectedPlace!!.placeId,
            this.applicableAssetTypeIds
        )
    }

    /**
     * Commits a category pick directly. It first recomputes the allowed asset types. In create
     * mode a linked asset is dropped when the new subcategory differs from the pending one, or,
     * when there is no subcategory, when the category differs. Example: pending subcategory A, new
     * subcategory B, asset linked, create mode: the asset is cleared. In edit mode the asset is
     * kept.
     */
    private fun loadCategoryRow(
        categoryId: String?,
        subCategoryId: String?,
        isUrgent: Boolean?,
        defaultDocumentationInfo: CompletionStepInfoPair?
    ) {
        updateApplicableAssetTypeIdsForCategoryChange(categoryId, subCategoryId)
        if (this.asset != null) {
            if (subCategoryId != null) {
                if (taskAssignmentOpenMode == AssignmentOpenMode.Task_Create &&
                    !subCategoryId.equals(com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this).subcategoryId)) {
                    this.creationHandler.taskEditAssetUpdated(null, null)
                }
            } else if (categoryId != null && taskAssignmentOpenMode === AssignmentOpenMode.Task_Create) {
                if (!categoryId.equals(com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this).categoryId)) {
                    this.creationHandler.taskEditAssetUpdated(null, null)
                }
            }
        }
        // isUrgent must be non-null here. Category, urgency and then default documentation are
        // written in that order.
        this.creationHandler.TaskEditCategoryUpdated(categoryId, subCategoryId, isUrgent!!)
        this.creationHandler.taskEditUrgencyUpdated(isUrgent)
        handleDefaultDocumentation(defaultDocumentationInfo)
    }

    /**
     * Handles an asset picked in asset selection. It commits any deferred category or place,
     * derives the category from the asset or from the held category, fills a missing place from
     * the asset, stores the asset and pops to the summary.
     */
    private fun loadItemRow(
        selectedItem: String?,
        selectedAsset: SPSlimAsset?
    ) {
        this.asset = selectedAsset
        // Set only when selection came from a change dialog. The deferred category is applied, or
        // otherwise the deferred place, with openedFromPlaceholder passed through.
        if (isNewAssetSelection) {
            if (isCategoryChange) {
                updateApplicableAssetTypeIdsForCategoryChange(categorySelected, subcategorySelected)
                this.creationHandler.TaskEditCategoryUpdated(
                    selectedCategory!!.categoryId,
                    selectedCategory!!.subcategoryId,
                    selectedCategory!!.setTaskToUrgent
                )
            } else {
                this.creationHandler.taskEditPlaceUpdated(
                    selectedPlace!!.placeId,
                    selectedPlace!!.coordinates,
                    false,
                    selectedPlace!!.openedFromPlaceholder
                )
            }
        }
        val applicableAssetTypeIds = this.applicableAssetTypeIds
        // Branches on whether a category limits asset types or the pick was "noneAsset". Example:
        // limiting ids exist and a real asset was picked with no category change, so the asset's
        // subtype is mapped to its category within the pending workspace. With no limiting ids and
        // a real asset, the else branch below runs.
        if ((applicableAssetTypeIds != null && !applicableAssetTypeIds.isEmpty()) || selectedItem == "noneAsset") {
            // A category change re-applies the held category. Its subcategory id is looked up
            // first as a subcategory, which also sets its parent, and otherwise as a top-level
            // category.
            if (isCategoryChange) {
                updateApplicableAssetTypeIdsForCategoryChange(
                    selectedCategory!!.categoryId,
                    selectedCategory!!.subcategoryId
                )
                val subCategoryId = selectedCategory!!.subcategoryId
                val categories = this.creationHandler.getCurrentLocation().categories
                // The id may name either level. A subcategory hit writes parent plus id, and a
                // miss falls back to a top-level lookup that !! requires to succeed. Urgency is
                // always written as false here.
                val subCategoryType = categories!!.getSubCategoryWithId(subCategoryId)
                if (subCategoryType == null) {
                    val shortCategoryType = categories!!.getCategoryWithId(subCategoryId)
                    this.creationHandler.TaskEditCategoryUpdated(shortCategoryType!!.id, null, false)
                } else {
                    this.creationHandler.TaskEditCategoryUpdated(subCategoryType.parent, subCategoryType.id, false)
                }
            } else if (selectedAsset != null) {
                val workspaceId = com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this).workspaceId
                val appropriateCategoryId =
                    assetTypeFilterHelper!!.categoryIdForAssetSubtype(selectedAsset.assetSubtype, workspaceId)
                val categories = this.creationHandler.getCurrentLocation().categories
                val subCategoryType = categories!!.getSubCategoryWithId(appropriateCategoryId)
                if (subCategoryType == null) {
                    val shortCategoryType = categories!!.getCategoryWithId(appropriateCategoryId)
                    this.creationHandler.TaskEditCategoryUpdated(shortCategoryType!!.id, null, false)
                } else {
                    this.creationHandler.TaskEditCategoryUpdated(subCategoryType.parent, subCategoryType.id, false)
                }
            }
        } else {
            // Needs a real asset with a subtype, since both use !!. That subtype becomes the only
            // allowed type. Unlike the branches above, a category that cannot be found is written
            // as null instead of throwing.
            this.applicableAssetTypeIds = Collections.singletonList(selectedAsset!!.assetSubtype!!)
            val workspaceId = com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this).workspaceId
            val appropriateCategoryId =
                this.assetTypeFilterHelper!!.categoryIdForAssetSubtype(selectedAsset.assetSubtype, workspaceId)
            val categories = this.creationHandler.getCurrentLocation().categories
            val subCategoryType = categories!!.getSubCategoryWithId(appropriateCategoryId)
            if (subCategoryType == null) {
                val shortCategoryType = categories!!.getCategoryWithId(appropriateCategoryId)
                val displayName = if (shortCategoryType != null) shortCategoryType.id else null
                this.creationHandler.TaskEditCategoryUpdated(displayName, null, false)
            } else {
                this.creationHandler.TaskEditCategoryUpdated(subCategoryType.parent, subCategoryType.id, false)
            }
        }
        // Only fills an empty place. An existing placeId is kept even when the asset lies
        // elsewhere.
        if (this.placeId == null && selectedAsset != null) {
            this.placeId = selectedAsset.placeId
            this.creationHandler.taskEditPlaceUpdated(this.placeId, null, false, false)
        }
        // The asset is written after category and place, then the stack pops back to the summary
        // tag, past any intermediate selection screens.
        this.creationHandler.taskEditAssetUpdated(selectedItem, selectedAsset)
        debouncedRouterPopToTag("task_creation_controller_summary")
    }

    /**
     * Edit mode only. It shows the overlay while attachment media for the target task is built on
     * the computation scheduler, and the result comes back on the main thread. The load is held in
     * compositeDisposable so onDestroyView can dispose it.
     */
    private fun loadModels(context: Context) {
        val builder = ObjectiveAttachmentMediaDataBuilder()
        val editHandler = this.creationHandler as FullEditCreationHandler
        val item = ModelProvider.modelForId(editHandler.getTargetTaskId()) as SPProgressItem
        binding.progressOverlay.setVisibility(View.VISIBLE)
        compositeDisposable.add(
            builder.attachmentMediaDataForTaskMeta(item).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { info -> onAttachmentMediaDataLoaded(editHandler, context, info) },
                    { e -> handleModelLoadError(e) }
                )
        )
    }

    private fun onAttachmentMediaDataLoaded(
        handler: FullEditCreationHandler,
        context: Context,
        info: AttachmentMediaDataBuilderInfo
    ) {
        setInitialProperties(info, handler.currentPendingModel(), context)
    }

    /**
     * Passes the location id, which must exist, and the current pending preference. The result
     * comes back as PendingAppointmentPreferenceChangeEvent or
     * AppointmentPreferenceSelectionDismissalEvent.
     */
    private fun navigateToAppointmentPreferences() {
        val seriesId = this.creationHandler.getCurrentLocation().docId()
        val currentPendingAppointment = this.creationHandler.currentPendingModel().getPendingAppointmentPreference()
        val bundleArgs = AppointmentPreferenceParentController.BundleArgs(seriesId!!, currentPendingAppointment)
        pushWithController(AppointmentPreferenceParentController.newInstance(bundleArgs))
    }

    /**
     * Preselects the pending assignee and team. Only the team-selector storage flag varies,
     * following isEditingProjectTask.
     */
    private fun navigateToAssignee() {
        val properties = com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this)
        val assigneeId = properties.assigneeId
        val teamId = properties.teamId
        val path = this.creationHandler.getCurrentLocation().docId()
        val shouldResetSearch = false
        val restrictedUserModels = false
        val includeStorageForTeamSelector = isEditingProjectTask()
        val detailsBundle = TaskEditDetailsRootController.bundleForUserSelection(
            path!!, assigneeId, teamId, null,
            shouldResetSearch, restrictedUserModels, includeStorageForTeamSelector
        )
        pushWithBundle(detailsBundle)
    }

    /**
     * Opens the category list preselected with the pending category and subcategory, limited by
     * workspace and placeId.
     */
    private fun navigateToCategory() {
        val properties = com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this)
        val selectedCategory = properties.categoryId
        val selectedSubCategory = properties.subcategoryId
        val listMode = "LIST_MODE_CATEGORY"
        val seriesId = this.creationHandler.getCurrentLocation().docId()
        val workspaceId = properties.workspaceId
        val resetSearch = false
        val detailsBundle = TaskEditDetailsRootController.bundleForCategory(
            selectedCategory, selectedSubCategory, listMode,
            seriesId!!, workspaceId, resetSearch, this.placeId
        )
        pushWithBundle(detailsBundle)
    }

    /**
     * Opens the subcategories of one parent. Parent id, display name and location id all use !!,
     * so none may be null.
     */
    private fun navigateToCategoryDetail(parentId: String?, parentDisplayName: String?) {
        val selectedSubCategory = com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this).subcategoryId
        val listMode = "LIST_MODE_SUBCATEGORY"
        val seriesId = this.creationHandler.getCurrentLocation().docId()
        val resetSearch = false
        val detailsBundle = TaskEditDetailsRootController.bundleForSubcategory(
            parentId!!,
            selectedSubCategory, listMode, parentDisplayName!!, seriesId!!, resetSearch, this.placeId
        )
        pushWithBundle(detailsBundle)
    }

    /**
     * The pick is handled by onTaskDocumentationChanged.
     */
    private fun navigateToDocumentation() {
        val documentationType = com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this).documentationType
        val detailsBundle = TaskEditDetailsRootController.bundleForDocumentation(documentationType)
        this.pushWithBundle(detailsBundle)
    }

    /**
     * Preselects the template stored under formTemplateId in configurationInfo, or none when there
     * is no info. The pick returns as FormSelectionItem.
     */
    private fun navigateToFormSelection() {
        val info = com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this).configurationInfo
        val currentTemplateId = if (info != null) info["formTemplateId"] as String? else null
        val path = this.creationHandler.getCurrentLocation().docId()
        val detailsBundle =
            TaskEditDetailsRootController.bundleForFormSelection(path!!, currentTemplateId)
        this.pushWithBundle(detailsBundle)
    }

    /**
     * Always passes create mode and no follow-up screen, whatever taskAssignmentOpenMode is.
     * entryPreference must be non-null.
     */
    private fun navigateToPTESelection() {
        val model = this.creationHandler.currentPendingModel()
        val enabled = model.getProperties().entryPreference
        val instruction = model.getProperties().entryInstructions
        val openMode = AssignmentOpenMode.Task_Create
        val shouldShowSubsequentScreen = false
        val detailsBundle = TaskEditDetailsRootController.bundleForPTESelection(
            enabled!!, instruction, openMode,
            shouldShowSubsequentScreen
        )
        this.pushWithBundle(detailsBundle)
    }

    /**
     * Residents are offered only when the pending project template exists and its includeResidents
     * is true.
     */
    private fun navigateToPlace() {
        val properties = com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this)
        val coords = properties.taskCoordinates
        val path = properties.placeId
        val seriesId = this.creationHandler.getCurrentLocation().docId()
        val resetSearch = false
        val displayResidentSelection = false
        val displayPlaceSelector = null
        val template = properties.projectTemplate
        val includeResidents = template != null && template.includeResidents == true
        val detailsBundle = TaskEditDetailsRootController.bundleForPlaceSelection(
            seriesId!!, path, coords, null, null, resetSearch,
            displayResidentSelection, displayPlaceSelector, includeResidents
        )
        pushWithBundle(detailsBundle)
    }

    /**
     * Preselects the template stored under selectionTemplateId. The pick returns as
     * RatingSelectionItem.
     */
    private fun navigateToRatingSelection() {
        val info = com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this).configurationInfo
        val currentTemplateId = if (info != null) info["selectionTemplateId"] as String? else null
        val path = this.creationHandler.getCurrentLocation().docId()
        val detailsBundle =
            TaskEditDetailsRootController.bundleForRatingSelection(path!!, currentTemplateId)
        this.pushWithBundle(detailsBundle)
    }

    /**
     * Opens the schedule screen aimed at reminders. Start reminders take precedence over due
     * reminders, and with neither no launch type is passed. Example: no start reminders and one
     * due reminder gives REMINDER_DUE.
     */
    private fun navigateToReminder() {
        val pendingSeriesId = this.creationHandler.getCurrentLocation().docId()
        val pendingSchedule = this.creationHandler.currentPendingModel().getPendingSchedule()
        val scheduleEventType: SPScheduleLaunchType? = if (!pendingSchedule.startReminders.isEmpty()) {
            SPScheduleLaunchType.REMINDER_START
        } else if (!pendingSchedule.dueReminders.isEmpty()) {
            SPScheduleLaunchType.REMINDER_DUE
        } else {
            null
        }
        val isFromCallRoot = false
        val filterMode = true
        val argsSchedule = TaskScheduleParentController.Args(
            pendingSeriesId!!, pendingSchedule,
            this.creationHandler.getTaskId(),
            scheduleEventType, isFromCallRoot, filterMode
        )
        pushWithController(TaskScheduleParentController.newInstance(argsSchedule))
    }

    /**
     * Preselects the pending reportedBy resident for the current location.
     */
    private fun navigateToResidentSelection() {
        val currentResidentId = com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this).reportedBy
        val path = this.creationHandler.getCurrentLocation().docId()
        val detailsBundle =
            TaskEditDetailsRootController.bundleForResidentSelection(path!!, currentResidentId)
        this.pushWithBundle(detailsBundle)
    }

    /**
     * Same screen and arguments as navigateToReminder, but always without a launch type.
     */
    private fun navigateToSchedule() {
        val pendingSeriesId = this.creationHandler.getCurrentLocation().docId()
        val pendingSchedule = this.creationHandler.currentPendingModel().getPendingSchedule()
        val scheduleEventType: SPScheduleLaunchType? = null
        val isFromCallRoot = false
        val filterMode = true
        val argsSchedule = TaskScheduleParentController.Args(
            pendingSeriesId!!, pendingSchedule,
            this.creationHandler.getTaskId(),
            scheduleEventType, isFromCallRoot, filterMode
        )
        pushWithController(TaskScheduleParentController.newInstance(argsSchedule))
    }

    /**
     * Plain pick from the asset row. Clearing isNewAssetSelection keeps loadItemRow from
     * committing a held place or category.
     */
    private fun navigateToSelectAsset() {
        isNewAssetSelection = false
        pushWithController(
            TaskAssetSelectionParentController.newInstance(
                TaskAssetSelectionParentArgs(
                    applicableAssetTypeIds, this.placeId, this.creationHandler!!
                        .getCurrentLocation().docId()!!, com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this).selectedAssetId, null, false
                )
            )
        )
    }

    /**
     * Category-change variant. It limits the list to the held category's asset types and lets the
     * screen launch place selection. isNewAssetSelection makes loadItemRow commit
     * selectedCategory, which must be set.
     */
    private fun navigateToSelectNewAsset() {
        isNewAssetSelection = true
        updateApplicableAssetTypeIdsForCategoryChange(
            this.selectedCategory!!.categoryId,
            this.selectedCategory!!.subcategoryId
        )
        val shouldLaunchPlaceSelection = true
        pushWithController(
            TaskAssetSelectionParentController.newInstance(
                TaskAssetSelectionParentArgs(
                    applicableAssetTypeIds, placeId,
                    this.creationHandler.getCurrentLocation().docId()!!,
                    com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this).selectedAssetId, null, shouldLaunchPlaceSelection
                )
            )
        )
    }

    /**
     * Edit mode takes the path from the edited task's location root; create mode takes it from the
     * current location. The tags screen always gets create mode and 0.
     */
    private fun navigateToTagsSelection() {
        val taskModel = this.creationHandler.currentPendingModel()
        val path: String?
        if (taskAssignmentOpenMode == AssignmentOpenMode.Task_Edit) {
            val existingTask = ModelProvider.modelForId(
                (this.creationHandler as FullEditCreationHandler).getTargetTaskId()
            ) as SPProgressItem
            path = existingTask.locationRoot!!.docId()
        } else {
            path = this.creationHandler.getCurrentLocation().docId()
        }
        val tags = taskModel.getProperties().tags
        val taskEditMode = AssignmentOpenMode.Task_Create
        val detailsBundle = TaskEditDetailsRootController.bundleForTagsSelection(path!!, tags, 0, taskEditMode)
        this.pushWithBundle(detailsBundle)
    }

    /**
     * Team id, display name and location id all use !!.
     */
    private fun navigateToTeamMemberSelection(teamId: String?, displayName: String?) {
        val properties = com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this)
        val detailsBundle = TaskEditDetailsRootController.bundleForTeamMemberSelection(
            teamId!!,
            displayName!!, this.creationHandler.getCurrentLocation().docId()!!,
            properties.assigneeId,
            properties.teamId, false
        )
        this.pushWithBundle(detailsBundle)
    }

    /**
     * Passes urgent only when the task is urgent and resident-reported. The pick returns as
     * WorkSpaceSelectionItem.
     */
    private fun navigateToWorkSpace() {
        val properties = com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this)
        val workspaceId = properties.workspaceId
        val isUrgent = this.creationHandler.currentPendingModel().isUrgent() &&
            properties.residentReported
        val path = this.creationHandler.getCurrentLocation().docId()
        val resetSearch = false
        val detailsBundle =
            TaskEditDetailsRootController.bundleForWorkspace(workspaceId, isUrgent, path!!, resetSearch)
        this.pushWithBundle(detailsBundle)
    }

    fun onAddAnotherButtonClicked(v: View?) {
        attemptTaskSaveAndRestartTaskCreation()
    }

    /**
     * Asks the activity to flip the add-another flag. Nothing happens when the host is not a
     * TaskCreationActivity.
     */
    fun onAddAnotherStateClicked(v: View?) {
        val addAnotherEnabled = addAnotherEnabled()
        if (this.activity is TaskCreationActivity) {
            (this.activity as TaskCreationActivity)
                .onAddAnotherStateUpdate(!addAnotherEnabled)
        }
    }

    /**
     * Switch on opens the preference screen; switch off clears the preference in the handler.
     */
    private fun onAppointmentPreferencesRowSwitchToggled(event: SwitchToggledEvent) {
        if (event.switchIsOn) {
            navigateToAppointmentPreferences()
        } else {
            creationHandler.onAppointmentPreferenceUpdated(null)
        }
    }

    fun onCreateTaskButtonClicked(v: View?) {
        attemptTaskSave()
    }

    fun onEditTaskButtonClicked(v: View?) {
        attemptTaskSave()
    }

    /**
     * Deletes all pending media files. When the dialog saw visual media, the root controller is
     * told the photos were cleared.
     */
    fun onRemoveMediaConfirmed(removalCompletesTaskDraft: Boolean, di: DialogInterface, which: Int) {
        Timber.v("Removing all media from pending task")
        this.creationHandler.ensureMediaFilesDeleted()
        if (removalCompletesTaskDraft) {
            this.rootCreationController.onTaskPhotosCleared()
        }
    }

    /**
     * Switch on opens resident selection; switch off clears reportedBy.
     */
    private fun onResidentRowSwitchToggled(event: SwitchToggledEvent) {
        if (event.switchIsOn) {
            navigateToResidentSelection()
        } else {
            this.creationHandler.taskEditReportedByUpdated(null)
        }
    }

    /**
     * Wraps the bundle in a TaskEditDetailsRootController, which the selection screens above use.
     */
    private fun pushWithBundle(bundle: Bundle) {
        val controller: Controller = TaskEditDetailsRootController(bundle)
        // Setting this as target lets the child reach back to this controller. Push and pop share
        // the details transition, and the push is debounced.
        controller.setTargetController(this)
        val transaction = RouterTransaction.with(controller)
        transaction.pushChangeHandler(DetailsChangeHandler())
        transaction.popChangeHandler(DetailsChangeHandler())
        withRouterDebouncePush(router, transaction)
    }

    private fun pushWithController(controller: Controller) {
        controller.setTargetController(this)
        val transaction = RouterTransaction.with(controller)
        transaction.pushChangeHandler(DetailsChangeHandler())
        transaction.popChangeHandler(DetailsChangeHandler())
        withRouterDebouncePush(router, transaction)
    }

    /**
     * Pops only when another controller sits above this one. If this controller is already on top,
     * a late schedule result does not pop the details screen itself.
     */
    private fun safeDebouncedRouterPop() {
        if (!controllerIsTopOfStack()) {
            debouncedRouterPop()
        }
    }

    /**
     * Both the container and its text are toggled so they look disabled together.
     */
    private fun setBottomButtonEnabled(bottomButton: BottomButtonBinding2, enabled: Boolean) {
        bottomButton.getRoot().setEnabled(enabled)
        bottomButton.buttonText.setEnabled(enabled)
    }

    /**
     * The label and the switch share one listener, so tapping either toggles add-another.
     */
    private fun setClickListeners() {
        val addAnotherClickListener = object : android.view.View.OnClickListener {
            override fun onClick(v: View?) {
                this@TaskCreationDetailsRootController.onAddAnotherStateClicked(v)
            }
        }
        binding.addAnotherLabel.setOnClickListener(addAnotherClickListener)
        binding.addAnotherSwitch.setOnClickListener(addAnotherClickListener)
    }

    /**
     * Lets the handler fill properties from the asset, adopts the asset's place, and limits asset
     * types to the category the model now reports as applicable.
     */
    private fun setTaskDetailPropertiesFillWithAsset(asset: SPSlimAsset) {
        this.creationHandler.assetDataPropertiesFillUp(asset)
        this.placeId = asset.placeId
        this.applicableAssetTypeIds = assetTypeFilterHelper!!.applicableAssetTypeIds(
            this.creationHandler.currentPendingModel().getApplicableCategoryId()
        )
    }

    private fun shouldShowAddAnother(): Boolean {
        return taskAssignmentOpenMode == AssignmentOpenMode.Task_Create
    }

    /**
     * Shown as a short Toast.
     */
    private fun showErrorSnack(message: String) {
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The texts depend on isCategoryChange. The dialog answers through this controller's listener
     * methods, which apply or discard the held selection.
     */
    private fun showRemoveAssetLinkDialog() {
        val snackTitle: Int
        val snackBody: Int
        if (isCategoryChange) {
            snackTitle = R.string.remove_unsaved_task_asset_info
            snackBody = R.string.remove_unsaved_task_asset_body
        } else {
            snackTitle = R.string.unsaved_asset_connection
            snackBody = R.string.remove_unsaved_task_asset_placement
        }
        val p = TwoButtonDialogParams(
            snackTitle,
            R.string.change_unsaved_selection,
            snackBody,
            R.string.dialog_cancel,
            R.style.AppDialogTheme
        )
        val dialog = AssetLinkRemoveDialog.newInstance(p)
        dialog.setListener(this)
        dialog.show(
            activityAsAppCompat()!!.getSupportFragmentManager(),
            "removeAssetLink"
        )
    }

    /**
     * Chooses texts from the pending media. Audio together with visual media gives the full texts,
     * visual media alone gives the visual texts, and anything else gives the audio texts. Example:
     * hasAudio true and hasMedia false gives the audio texts. hasMedia is then passed on as
     * removalCompletesTaskDraft.
     */
    private fun showRemoveMediaDialog() {
        val alertConfig = AlertConfig()
        alertConfig.context = ContextThemeWrapper(
            Objects.requireNonNull(
                activity
            ), R.style.Theme_AppCompat_Light_Dialog
        )
        val pendingProperties = com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this)
        val hasMedia = pendingProperties.hasMedia()
        val confirmationTitle: Int
        val confirmationMessage: Int
        if (pendingProperties.hasAudio() && hasMedia) {
            confirmationTitle = R.string.task_creation_remove_media_confirmation_dialog_title_full
            confirmationMessage = R.string.task_creation_remove_media_confirmation_dialog_message_full
        } else if (hasMedia) {
            confirmationTitle = R.string.task_creation_remove_media_confirmation_dialog_title_visual
            confirmationMessage = R.string.task_creation_remove_media_confirmation_dialog_message_visual
        } else {
            confirmationTitle = R.string.task_creation_remove_media_confirmation_dialog_title_audio
            confirmationMessage = R.string.task_creation_remove_media_confirmation_dialog_message_audio
        }
        alertConfig.titleResId = confirmationTitle
        alertConfig.messageResId = confirmationMessage
        alertConfig.negativeResId = R.string.dialog_cancel
        alertConfig.positiveResId = R.string.dialog_confirm_delete
        alertConfig.positiveListener = DialogInterface.OnClickListener { di, which ->
            onRemoveMediaConfirmed(hasMedia, di, which)
        }
        UiHelpers.showConfiguredAlert(alertConfig)
    }

    /**
     * Shows the handler's prompt arguments in a ScheduleConfirmationDialog under its own fragment
     * tag.
     */
    private fun showScheduleConfirmationDialog(prompt: ScheduleDialogTypeValues.Prompt) {
        val dialog = ScheduleConfirmationDialog
            .newInstance(prompt.args)
        dialog.show(
            activityAsAppCompat()!!.getSupportFragmentManager(),
            "scheduleConfirmationDialog"
        )
    }

    /**
     * Offers choosing a new asset or updating without one. The answer comes back through
     * onOptionSelectedNewAsset.
     */
    private fun showSelectNewAssetDialog() {
        val snackTitle: Int
        if (isCategoryChange) {
            snackTitle = R.string.remove_unsaved_task_asset_info
        } else {
            snackTitle = R.string.unsaved_asset_connection
        }
        val p = OneButtonDialogParams(
            snackTitle,
            null,
            R.string.dialog_cancel,
            R.style.AppDialogTheme
        )
        val dialog = SelectNewAssetDialogFragment.newInstance(p, isCategoryChange)
        dialog.setListener(this)
        dialog.show(
            activityAsAppCompat()!!.getSupportFragmentManager(),
            "selectNewAssetLink"
        )
    }

    /**
     * isSaving feeds handleBack; the overlay covers the form while the save runs.
     */
    private fun taskIsSavingStateChanged(isSaving: Boolean) {
        this.isSaving = isSaving
        if (isSaving) {
            binding.progressOverlay.setVisibility(View.VISIBLE)
        } else {
            binding.progressOverlay.setVisibility(View.GONE)
        }
    }

    private fun toast(@StringRes message: Int) {
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Subcategory takes precedence over category, and both null clears the limit. Example: (C, S)
     * uses S's asset types, (C, null) uses C's, and (null, null) gives null.
     */
    private fun updateApplicableAssetTypeIdsForCategoryChange(categoryId: String?, subCategoryId: String?) {
        applicableAssetTypeIds =
            if (subCategoryId != null) {
                assetTypeFilterHelper!!.applicableAssetTypeIds(subCategoryId)
            } else if (categoryId != null) {
                assetTypeFilterHelper!!.applicableAssetTypeIds(categoryId)
            } else {
                null
            }
    }

    /**
     * Applies the confirmed category snapshot. The asset is dropped completely, then category,
     * urgency and default documentation are written. setTaskToUrgentSelected must already be set.
     */
    private fun updateCategorySelection() {
        updateApplicableAssetTypeIdsForCategoryChange(categorySelected, subcategorySelected)
        this.asset = null
        this.creationHandler.taskEditAssetUpdated(null, null)
        this.creationHandler.TaskEditCategoryUpdated(categorySelected, subcategorySelected, setTaskToUrgentSelected!!)
        this.creationHandler.taskEditUrgencyUpdated(setTaskToUrgentSelected!!)
        handleDefaultDocumentation(this.defaultDocumentationInfoSelected)
    }

    /**
     * Returning true consumes the back press in Conductor, so back is ignored while a save runs.
     */
    override fun handleBack(): Boolean {
        return isSaving
    }

    fun isSaving(): Boolean {
        return isSaving
    }

    /**
     * Writes the chosen appointment preference into the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppointmentPreferenceChangeEvent(event: PendingAppointmentPreferenceChangeEvent) {
        creationHandler.onAppointmentPreferenceUpdated(event.pendingAppointmentPreference)
    }

    /**
     * Tells the adapter about the dismissal only when no preference ended up pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppointmentPreferenceSelectionDismissalEvent(
        event: AppointmentPreferenceSelectionDismissalEvent
    ) {
        if (
            this.creationHandler.currentPendingModel().getPendingAppointmentPreference() ==
            null
        ) {
            this.inputAdapter!!.onAppointmentPreferenceSelectionDismissalEvent()
        }
    }

    /**
     * Passes the picked row id and asset to loadItemRow, which writes them and pops back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssetItemSelectedEvent(event: AssetItemSelectedEvent) {
        loadItemRow(event.selectedItemId, event.asset)
    }

    /**
     * Opens asset selection from the asset row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssetSelectionEvent(event: AssetSelectionEvent?) {
        navigateToSelectAsset()
    }

    /**
     * Remembers the team so the later member pick can pair with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssigneeSelectionTeamSubNavEvent(event: AssigneeSelectionTeamSubNavEvent) {
        this.currentTeamMemberTeamId = event.teamId
        navigateToTeamMemberSelection(event.teamId, event.teamDisplayName)
    }

    /**
     * Runs each time this becomes visible again, including after a child pops. The title depends
     * on create, edit or project-task edit, and the enabled state is checked again.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)

        val titleMsg: Int
        if (this.taskAssignmentOpenMode === AssignmentOpenMode.Task_Edit) {
            titleMsg = if (isEditingProjectTask()) {
                    R.string.edit_task_title_from_template
                } else {
                    R.string.edit_task_title
                }
        } else {
            titleMsg = R.string.create_task_title
        }
        this.toolbarHelper.setTitle(
            this.activity!!.getString(titleMsg),
            ResourcesCompat.getFont(this.activity!!, R.font.din_condensed)
        )
        this.setToolbarAsModal()
        validateDataOnChange()
    }

    /**
     * Ends the dialog flow by returning to the summary.
     */
    override fun onButtonClicked(dialogInterface: DialogInterface, which: Int, vararg payload: Any?) {
        debouncedRouterPopToTag("task_creation_controller_summary")
    }

    /**
     * Keyboard auto-show waits until the transition has ended, and runs only while attached and
     * not destroyed or being destroyed.
     */
    override fun onChangeEnded(
        changeHandler: ControllerChangeHandler,
        changeType: ControllerChangeType
    ) {
        super.onChangeEnded(changeHandler, changeType)
        if (isAttached()) {
            if (!isDestroyed()) {
                if (!isBeingDestroyed()) {
                    attemptAutoKeyboardShow()
                }
            }
        }
    }

    /**
     * Hides the keyboard before any push or pop transition starts.
     */
    override fun onChangeStarted(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        SoftKeyboardHelper.hideKeyboard(this.activity)
        super.onChangeStarted(changeHandler, changeType)
    }

    /**
     * The order matters: the binding exists before the button state, the fields are set before the
     * subscription, and the adapter comes last, or later in edit mode.
     */
    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup, savedViewState: Bundle?): View {
        binding = ItemGridBinding.inflate(inflater, container, false)
        val context = container.getContext()
        // The first button state comes from the handler alone, before any adapter exists.
        this.setBottomButtonsState(getCreateButtonEnabledState())
        setClickListeners()
        // Without a location id the filter helper stays null.
        val currentLocation = this.creationHandler.getCurrentLocation().docId()
        if (currentLocation != null) {
            this.assetTypeFilterHelper = AssetTypeFilterHelper(currentLocation)
        }
        // With a pending asset, place and asset types come from that asset; otherwise they come
        // from the pending category, subcategory and place.
        val selectedAsset = com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this).selectedAsset
        this.asset = selectedAsset
        if (selectedAsset != null) {
            setTaskDetailPropertiesFillWithAsset(selectedAsset)
        } else {
            val subcategoryId = com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this).subcategoryId
            updateApplicableAssetTypeIdsForCategoryChange(com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this).categoryId, subcategoryId)
            this.placeId = com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this).placeId
        }
        val appComponent = AppAccess.appComponent(this.activity!!)
        this.slimAssetQueryTransformer = appComponent.assetRepository()
        this.softKeyboard = SoftKeyboardHelper(binding.getRoot())
        this.softKeyboard!!.addListener(this)
        val linearLayoutManager = LinearLayoutManager(context)
        this.binding.recyclerView.setLayoutManager(linearLayoutManager)
        this.binding.recyclerView.addItemDecoration(SectionHeaderDecoration())
        // From here on every model change calls onChanged; onDestroyView unsubscribes.
        this.subscription = this.creationHandler.getHandler().subscribe(this)
        // Edit mode creates the adapter only after attachments load. Create mode creates it now,
        // passing the PTE flag.
        if (this.taskAssignmentOpenMode === AssignmentOpenMode.Task_Edit) {
            loadModels(binding.recyclerView.getContext())
        } else {
            inputAdapter = TaskCreationDetailsInputAdapter(
                context, this.creationHandler,
                taskAssignmentOpenMode, isPTEEditEnabled(context)
            )
            binding.recyclerView.setAdapter(inputAdapter)
        }
        return binding.getRoot()
    }

    /**
     * Keeps the bound field for attemptAutoKeyboardShow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDescriptionViewBound(event: OnDescriptionBoundEvent) {
        this.boundDescriptionText = event.descriptionEditText
    }

    /**
     * Paired with the register call in init, so events arrive for the controller's whole life.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Undoes what onCreateView set up: the handler subscription, the pending load, the adapter and
     * the keyboard listener.
     */
    override fun onDestroyView(view: View) {
        subscription!!.unsubscribe()
        compositeDisposable.clear()
        binding.recyclerView.setAdapter(null)
        softKeyboard!!.removeListener(this)
        softKeyboard!!.release()
        super.onDestroyView(view)
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    /**
     * Stores the picked form template under formTemplateId and returns to the summary.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFormSelectionClickEvent(item: FormSelectionItem) {
        val valueMap = HashMap<String, Any>()
        valueMap.put("formTemplateId", item.rowId)
        this.creationHandler.taskEditDocumentationTypeUpdated("form", valueMap)
        debouncedRouterPopToTag("task_creation_controller_summary")
    }

    /**
     * Fades the bottom buttons back in over 200 ms, but only when the keyboard had hidden them.
     */
    override fun onKeyboardHidden() {
        val creationButtons = binding.bottomButtons
        val rootView = creationButtons.getRoot()
        if (rootView.getVisibility() == View.GONE) {
            rootView.setAlpha(0f)
            rootView.setVisibility(View.VISIBLE)
            rootView.animate().alpha(1f).setDuration(200L)
        }
    }

    /**
     * Removes the bottom buttons from layout while the keyboard is up.
     */
    override fun onKeyboardShown() {
        val creationButtons = binding.bottomButtons
        val rootView = creationButtons.getRoot()
        if (rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.GONE)
        }
    }

    /**
     * Any row id not listed is ignored; schedule and start date open the same screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainDetailAdapterRowSelected(event: MainDetailSelectEvent) {
        when (event.selectedModel.rowIdentifier) {
            "MAIN_DETAILS_ROW_ID_SCHEDULE", "MAIN_DETAILS_ROW_ID_START_DATE" -> {
                navigateToSchedule()
            }

            "MAIN_DETAILS_ROW_ID_REMINDER" -> {
                navigateToReminder()
            }

            "MAIN_DETAILS_ROW_ID_ASSIGNEE" -> {
                navigateToAssignee()
            }

            "MAIN_DETAILS_ROW_ID_PLACE" -> {
                navigateToPlace()
            }

            "MAIN_DETAILS_ROW_ID_CATEGORY" -> {
                navigateToCategory()
            }

            "MAIN_DETAILS_ROW_ID_WORKSPACE" -> {
                navigateToWorkSpace()
            }

            "MAIN_DETAILS_ROW_ID_DOCUMENTATION" -> {
                navigateToDocumentation()
            }
        }
    }

    /**
     * Cancel in an asset dialog returns to the summary without applying the held change.
     */
    override fun onNegativeClicked(dialogInterface: DialogInterface, which: Int, vararg payload: Any?) {
        debouncedRouterPopToTag("task_creation_controller_summary")
    }

    /**
     * Clears the reportedBy resident.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoUserSelected(event: NoUserSelectedEvent) {
        this.creationHandler.taskEditReportedByUpdated(null)
    }

    /**
     * Option 0 drops the asset and applies the held category snapshot, the same steps as
     * updateCategorySelection. Every option then returns to the summary.
     */
    override fun onOptionSelected(option: Int) {
        if (option == 0) {
            updateApplicableAssetTypeIdsForCategoryChange(categorySelected, subcategorySelected)
            this.asset = null
            this.creationHandler.taskEditAssetUpdated(null, null)
            this.creationHandler.TaskEditCategoryUpdated(categorySelected, subcategorySelected,
                setTaskToUrgentSelected!!)
            this.creationHandler.taskEditUrgencyUpdated(setTaskToUrgentSelected!!)
            handleDefaultDocumentation(this.defaultDocumentationInfoSelected)
        }
        debouncedRouterPopToTag("task_creation_controller_summary")
    }

    /**
     * Answers the new-asset dialog for either a category or a place change.
     */
    override fun onOptionSelectedNewAsset(response: SelectNewAssetDialogSelection) {
        when (response) {
            // A category change opens selection limited to the new category. A place change opens
            // selection at the new place, with place launching enabled.
            SelectNewAssetDialogSelection.SELECT_NEW_ASSET_BTN -> {
                if (isCategoryChange) {
                    navigateToSelectNewAsset()
                } else {
                    isNewAssetSelection = true
                    pushWithController(TaskAssetSelectionParentController.newInstance(
                        TaskAssetSelectionParentArgs(applicableAssetTypeIds,
                            selectedPlace!!.placeId,
                            creationHandler.getCurrentLocation().docId()!!, com.google.android.datatransport.runtime.StaticHelpers.pendingTaskProperties(this).selectedAssetId, null,
                            true)))
                }
            }
            // A category change applies the held category without an asset. A place change drops
            // the asset and writes the held place.
            SelectNewAssetDialogSelection.UPDATE_CATEGORY_BTN -> {
                if (isCategoryChange) {
                    categorySelected = selectedCategory!!.categoryId
                    subcategorySelected = selectedCategory!!.subcategoryId
                    setTaskToUrgentSelected = selectedCategory!!.setTaskToUrgent
                    defaultDocumentationInfoSelected = selectedCategory!!.defaultDocumentationInfo
                    updateCategorySelection()
                } else {
                    this.asset = null
                    creationHandler.taskEditAssetUpdated(null, null)
                    creationHandler.taskEditPlaceUpdated(selectedPlace!!.placeId,
                        selectedPlace!!.coordinates, false, false)
                }
                debouncedRouterPopToTag("task_creation_controller_summary")
            }
            else -> {
            }
        }
    }

    /**
     * Opens the PTE screen from its row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPTERowSelected(model: PTEViewModel) {
        navigateToPTESelection()
    }

    /**
     * Writes the permission and entry instructions from the PTE screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPTESelectionChanged(event: PTESelectionChanged) {
        this.creationHandler.taskPTEUpdated(event.permission, event.entryInstructions)
    }

    /**
     * The only handler here that copies a non-null place into placeId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaceChangedEvent(event: PlaceChangedEvent) {
        this.placeId = event.placeId
    }

    /**
     * A null place clears placeId. In edit mode with a linked asset, the change is held for the
     * asset check. Otherwise the place is written at once, and the asset is dropped when it lies
     * at a different place id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaceSelectionEvent(selectedPlace: PlaceSelectionEvent) {
        if (selectedPlace.placeId == null) {
            this.placeId = null
        }
        if (taskAssignmentOpenMode == AssignmentOpenMode.Task_Edit && this.asset != null) {
            this.selectedPlace = selectedPlace
            isCategoryChange = false
            loadAssetListInPlaceChange()
        } else {
            this.creationHandler.taskEditPlaceUpdated(
                selectedPlace.placeId, selectedPlace.coordinates,
                false, false
            )
            val asset = this.asset
            if (asset != null && selectedPlace.placeId != null && asset.placeId != selectedPlace.placeId) {
                this.creationHandler.taskEditAssetUpdated(null, null)
            }
            // Pops one level only when a place id arrived without coordinates; other results are
            // left to other handlers.
            if (selectedPlace.placeId != null && selectedPlace.coordinates == null) {
                this.debouncedRouterPop()
            }
        }
    }

    /**
     * Confirms the held change. A category change applies the snapshot. A place change writes the
     * place and drops the asset when its place differs, or when only coordinates were chosen. Then
     * it returns to the summary.
     */
    override fun onPositiveClicked(dialogInterface: DialogInterface, which: Int, vararg payload: Any?) {
        if (isCategoryChange) {
            categorySelected = selectedCategory!!.categoryId
            subcategorySelected = selectedCategory!!.subcategoryId
            setTaskToUrgentSelected = selectedCategory!!.setTaskToUrgent
            defaultDocumentationInfoSelected = selectedCategory!!.defaultDocumentationInfo
            updateCategorySelection()
        } else {
            creationHandler.taskEditPlaceUpdated(selectedPlace!!.placeId, selectedPlace!!.coordinates,
                false, false)
            if (asset != null) {
                if (selectedPlace!!.placeId != null) {
                    if (!asset!!.placeId.equals(selectedPlace!!.placeId)) {
                        creationHandler.taskEditAssetUpdated(null, null)
                    }
                } else if (selectedPlace!!.coordinates != null) {
                    creationHandler.taskEditAssetUpdated(null, null)
                }
            }
        }
        debouncedRouterPopToTag("task_creation_controller_summary")
    }

    /**
     * Stores the picked rating template under selectionTemplateId and returns to the summary.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRatingSelectionClickEvent(item: RatingSelectionItem) {
        val valueMap = HashMap<String, Any>()
        valueMap.put("selectionTemplateId", item.rowId)
        this.creationHandler.taskEditDocumentationTypeUpdated("rating", valueMap)
        debouncedRouterPopToTag("task_creation_controller_summary")
    }

    /**
     * Opens resident selection from its row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResidentReportedRowSelected(model: ResidentReportedViewModel) {
        navigateToResidentSelection()
    }

    /**
     * Routes by switch id; any other id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRowSwitchToggled(event: SwitchToggledEvent) {
        when (event.id) {
            "resReportedSwitch" -> {
                onResidentRowSwitchToggled(event)
            }

            "apptPrefSwitch", "apptPrefDisplay" -> {
                onAppointmentPreferencesRowSwitchToggled(event)
            }
        }
    }

    /**
     * Error and cancel leave the schedule unchanged. Any other event type writes the confirmed
     * schedule, which must be non-null, under that type. Each case pops only when this controller
     * is not on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScheduleConfirmationDialogEvent(event: ScheduleConfirmationDialogEvent) {
        when (event.eventType) {
            ScheduleEventType.ERROR -> {
                Timber.e(
                    "Schedule Confirmation Dialog returned error. " + "Aborting Schedule change!"
                )
                safeDebouncedRouterPop()
            }

            ScheduleEventType.CANCEL -> {
                safeDebouncedRouterPop()
            }

            else -> {
                val confirmedSchedule = event.pendingSchedule
                creationHandler.taskEditScheduleUpdated(confirmedSchedule!!, event.eventType
                )
                safeDebouncedRouterPop()
            }
        }
    }

    /**
     * Writes the tags, and returns to the summary only when the event asks for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTagsSelectionChanged(event: TagsSelectionChanged) {
        this.creationHandler.taskEditTagsUpdated(event.listOfTags)
        if (event.shouldPop) {
            this.debouncedRouterPopToTag("task_creation_controller_summary")
        }
    }

    /**
     * Opens tag selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTagsSelectionEvent(selectedPlace: TagsSelectionEvent) {
        navigateToTagsSelection()
    }

    /**
     * In edit mode with a linked asset, the subcategory is checked against the asset's subtype
     * first, then the category against its type. The first mismatch holds the change and starts
     * the asset check. Example: subcategory S without the asset's subtype goes to
     * loadAssetListInCategoryChange(S) even if the category fits. Otherwise the category is
     * committed and the stack returns to the summary.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskCategorizationChanged(selectedCategory: TaskEditCategorizationSelectEvent) {
        if (taskAssignmentOpenMode == AssignmentOpenMode.Task_Edit && this.asset != null) {
            this.isCategoryChange = true
            this.selectedCategory = selectedCategory
            val subcategoryId = selectedCategory.subcategoryId
            if (subcategoryId != null &&
                    !assetTypeFilterHelper!!.isAssetTypeInCategory(subcategoryId, asset!!.assetSubtype)) {
                loadAssetListInCategoryChange(selectedCategory.subcategoryId)
                return
            }
            val categoryId = selectedCategory.categoryId
            if (categoryId != null &&
                    !assetTypeFilterHelper!!.isAssetTypeInCategory(categoryId, asset!!.assetType)) {
                loadAssetListInCategoryChange(selectedCategory.categoryId)
                return
            }
            loadCategoryRow(selectedCategory.categoryId, selectedCategory.subcategoryId,
                selectedCategory.setTaskToUrgent, selectedCategory.defaultDocumentationInfo)
            debouncedRouterPopToTag("task_creation_controller_summary")
        }
        else {
            loadCategoryRow(selectedCategory.categoryId, selectedCategory.subcategoryId,
                selectedCategory.setTaskToUrgent, selectedCategory.defaultDocumentationInfo)
            debouncedRouterPopToTag("task_creation_controller_summary")
        }
    }

    /**
     * Drills into the subcategories of the chosen parent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskCategorizationSubnavSelected(event: TaskEditCategorizationSubnavEvent) {
        navigateToCategoryDetail(event.categoryId, event.categoryDisplayName)
    }

    /**
     * The photo button either asks to remove the existing media or lets the root controller
     * capture new media.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskDescriptionPhotoButtonClickEvent(event: DescriptionPhotoButtonClickedEvent) {
        if (event.removePhoto) {
            showRemoveMediaDialog()
        } else {
            this.rootCreationController.onRequestMediaCapture()
        }
    }

    /**
     * Form and rating open a template picker, which finishes the choice. Any other type is applied
     * without config and pops one level.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskDocumentationChanged(selectedItem: DocumentationItem) {
        when (selectedItem.rowId) {
            "form" -> {
                navigateToFormSelection()
                return
            }

            "rating" -> {
                navigateToRatingSelection()
                return
            }

            else -> {
                this.creationHandler.taskEditDocumentationTypeUpdated(selectedItem.rowId, null)
                this.debouncedRouterPop()
                return
            }
        }
    }

    /**
     * Delivered on an EventBus background thread, so the handler update runs off the main thread.
     * validateDataOnChange posts the UI change back to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onTaskObjectiveTextUpdatedEvent(event: DescriptionViewModel) {
        this.creationHandler.onTaskEditObjectiveTextUpdated(event.userDescription?.toString(), false)
        validateDataOnChange()
    }

    /**
     * Create mode applies the schedule as a TASK event and pops. Edit mode may require a
     * confirmation first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskScheduleChanged(event: ScheduleSelectionEvent) {
        if (taskAssignmentOpenMode == AssignmentOpenMode.Task_Create) {
            val pendingSchedule = event.pendingSchedule
            this.creationHandler.taskEditScheduleUpdated(pendingSchedule, ScheduleEventType.TASK)
            this.debouncedRouterPop()
        } else {
            determineIfShouldShowSchedulePrompt(this.creationHandler.getTaskId(), event)
        }
    }

    /**
     * With a linked asset, changing workspace clears the asset, category, subcategory and place,
     * and leaves an empty type list. The workspace is written afterwards in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskWorkspaceChanged(item: WorkSpaceSelectionItem) {
        if (this.asset != null) {
            this.asset = null
            creationHandler.taskEditAssetUpdated(null, asset)
            applicableAssetTypeIds = Collections.EMPTY_LIST as List<String>?
            categorySelected = null
            subcategorySelected = null
            this.placeId = null
            creationHandler.TaskEditCategoryUpdated(categorySelected, subcategorySelected, false)
            creationHandler.taskEditPlaceUpdated(this.placeId, null, false, false)
        }
        creationHandler.TaskEditWorkspaceUpdated(item.rowId, item.legacyMapping)
        debouncedRouterPop()
    }

    /**
     * A resident sets reportedBy and moves the task to the resident's place. A team, or a user
     * with no team, sets the assignee and pops one level. A team member pops to the summary, past
     * both team screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserForTaskEditSelected(event: UserViewModel) {
        if (event.isResident) {
            creationHandler.taskEditReportedByUpdated(event.rowId)
            creationHandler.taskEditPlaceUpdated(event.associatedResidentPlace, null, true, false)
            debouncedRouterPop()
        } else if (event.isTeam) {
            creationHandler.TaskEditAssigneeUpdated(null, event.rowId, false)
            debouncedRouterPop()
        } else if (event.isTeamMember) {
            creationHandler.TaskEditAssigneeUpdated(event.rowId, currentTeamMemberTeamId, false)
            debouncedRouterPopToTag("task_creation_controller_summary")
        } else {
            creationHandler.TaskEditAssigneeUpdated(event.rowId, null, false)
            debouncedRouterPop()
        }
        // The change is applied first. Team picks made offline then also show a no-connection
        // toast.
        val connectionStatus = NetworkMonitor.instance.isConnected()
        if ((event.isTeam || event.isTeamMember) && !connectionStatus) {
            this.toast(R.string.no_connection)
        }
    }

    /**
     * Called through the handler subscription on every model change. It rechecks the button and
     * syncs the add-another switch.
     */
    override fun onChanged(pendingTaskModel: TaskCreationPendingTaskModel?) {
        validateDataOnChange()
        binding.addAnotherSwitch.setChecked(addAnotherEnabled())
    }

    /**
     * Both factories store the mode's name under the same key that init reads.
     */
    companion object {
        private const val EXTRA_TASK_ASSIGNMENT_OPEN_MODE = "taskCreationMode"

        @JvmStatic
        fun instanceForCreate(): TaskCreationDetailsRootController {
            val args = Bundle()
            args.putString("taskCreationMode", AssignmentOpenMode.Task_Create.name)
            return TaskCreationDetailsRootController(args)
        }

        @JvmStatic
        fun instanceForEdit(): TaskCreationDetailsRootController {
            val args = Bundle()
            args.putString("taskCreationMode", AssignmentOpenMode.Task_Edit.name)
            return TaskCreationDetailsRootController(args)
        }
    }
}
