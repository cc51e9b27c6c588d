/*
 * Runs a single task-property editor. The companion's factory methods turn an SPProgressItem and
 * an EditType into a Starter, which holds a request code and an argument bundle, and pack it into
 * an Intent aimed at this activity. In onCreate the activity reads the edit-type string from its
 * extras and builds a matching Conductor backstack in transactionsForType. It then receives the
 * selection events those controllers post on the default EventBus. Most handlers lock the UI and
 * ask TaskEditHelper to write the change with a callback from vendOnEdit; that callback either
 * finishes with a RESULT_OK intent carrying a message, or unlocks the UI and shows a toast. The
 * task is looked up by the id in the intent extras inside a model cache context that is opened in
 * onCreate and cleared in onDestroy.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit

import app.media2.ActivityResultBridge
import app.media2.PermissionChecker
import app.media2.PermissionResultDispatcher
import app.media2.SpanBuilder
import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.LocaleListCompat
import assetfilter.AssetTypeFilterHelper as CategoryAssetTypeMapper
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.asset.AssetTypeRepository
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.SPAssetType
import com.obmevia.sightplanlib.model.asset.SPAssetTypesCollection
import com.obmevia.sightplanlib.model.classification.CompletionStepInfoPair
import com.obmevia.sightplanlib.model.task.EntryPermission
import com.obmevia.sightplanlib.model.task.ItemCompletionStep
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.model.task.SPScheduleLaunchType
import com.obmevia.sightplanlib.util.ActivityBridge
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsReceiver
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase
import com.obmevia.sightplanmobile.AppAccess as AppComponentProvider
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.activities.BaseActiveSessionActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.asset_detail.AssetItemSelectedEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.tag.TagsSelectionChanged
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity.Constants.EDIT_TYPE_ASSET
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity.Constants.LIST_MODE_CATEGORY
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity.Constants.LIST_MODE_SUBCATEGORY
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity.Constants.REQUEST_CODE
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity.Constants.RESULT_SHOULD_BE_HANDLED_BY_ACTIVITY_KEY
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity.Constants.TASK_EDIT_LAST_COORDINATE_ARRAY
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity.Constants.TASK_EDIT_LAST_EDITED_DESCRIPTION
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity.Constants.TASK_EDIT_LAST_SELECTED_PLACE
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity.Constants.TASK_EDIT_NON_EDIT_CONTROLLER_KEY
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity.Constants.TASK_EDIT_NON_EDIT_CONTROLLER_VALUE_MEDIA
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity.Constants.TASK_EDIT_TASK_ID_KEY
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity.Constants.TASK_EDIT_WORKSPACE_ID
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.dagger.DaggerTaskEditComponent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.dagger.TaskEditComponent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.dagger.TaskEditModule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetLocationIdForTaskId
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetPendingAppointmentPreferenceForTask
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.NewTaskCreateEditComponent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.AppointmentPreferenceParentController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.PendingAppointmentPreferenceChangeEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.TaskAssetSelectionParentArgs
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.TaskAssetSelectionParentController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.dialogs.AssetLinkRemoveDialog
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.CategorySelectionNewAssetEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.TaskEditCategorizationSelectEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.TaskEditCategorizationSubnavEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.description.DescriptionEditEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.DocumentationItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.FormSelectionItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.RatingSelectionItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry.PTESelectionChanged
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceSelectionEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceSelectionNewAssetEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents.ResidentSelectionController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.conductor.TaskScheduleParentController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs.ScheduleConfirmationDialog
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs.ScheduleConfirmationDialogEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs.ScheduleDialogTypeValues
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ScheduleEventType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleSelectionEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav.teams.AssigneeSelectionTeamSubNavEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.UserViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.workspaces.WorkSpaceSelectionItem
import com.obmevia.sightplanmobile.sharedui.BottomActionButton
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment
import com.obmevia.sightplanmobile.sites.dagger.DaggerComponentSource
import app.database2.ModelRepository
import app.database2.DatabaseManager
import entitlements.TeamEntitlements
import flags.NavigationFlags
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.buildinfo.SnackDuration as MessageDuration
import app.buildinfo.SnackBarEvent as MessageEvent
import com.bluelinelabs.conductor.Conductor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.di2.AppSession
import timber.log.Timber
import transition.ControllerTransitionHandler as ScreenChangeHandler
import app.status.ActionButtonState
import app.status.TwoButtonDialogParams as TwoButtonDialogArgs
import java.util.Collections
import java.util.Locale
import javax.inject.Inject

/**
 * Entry point for all changes to properties targeting an existing task.
 * Specific property editor flows are supplied as Conductor controllers, mostly [TaskEditDetailsRootController].
 */
class TaskEditActivity : BaseActiveSessionActivity(), PermissionsActivity, ActivityBridge,
    View.OnClickListener,
    TwoButtonBaseDialogFragment.TwoButtonDialogListener, DaggerComponentSource<NewTaskCreateEditComponent> {

    /**
     * Keys shared by the launch intent, the saved instance state and the controller bundles.
     * Bundles compare these values as exact strings, so a key written in one place must match,
     * character for character, the key read in another.
     */
    object Constants {

        /** Bundle and intent keys */
        const val REQUEST_CODE = "REQUEST_CODE"
        /**
         * Saved-state key for lastPinCoordinates. It is written in onSaveInstanceState and read
         * back in onRestoreInstanceState, so a dropped pin survives recreation of the activity.
         */
        const val TASK_EDIT_LAST_COORDINATE_ARRAY = "TASK_EDIT_LAST_COORDINATE_ARRAY"
        /**
         * Saved-state key for lastSelectedPlace. It is restored in onRestoreInstanceState before
         * any new place event can overwrite the field.
         */
        const val TASK_EDIT_LAST_SELECTED_PLACE = "TASK_EDIT_LAST_SELECTED_PLACE"
        /**
         * Carries the edited task's document id. Every starter puts it in the launch intent, and
         * getTargetTaskId reads it back, so every model lookup in the activity depends on it being
         * present.
         */
        const val TASK_EDIT_TASK_ID_KEY = "TASK_EDIT_TASK_ID_KEY"
        /**
         * Used by flows that are not property pickers, in place of TASK_EDIT_TYPE_KEY. getEditType
         * reads it only when TASK_EDIT_TYPE_KEY is absent from the bundle.
         */
        const val TASK_EDIT_NON_EDIT_CONTROLLER_KEY = "TASK_EDIT_NON_EDIT_CONTROLLER_KEY"
        /**
         * Value stored under the non-edit controller key for media capture. transactionsForType
         * maps it to TaskEditMediaCaptureDelegateController.
         */
        const val TASK_EDIT_NON_EDIT_CONTROLLER_VALUE_MEDIA =
            "TASK_EDIT_NON_EDIT_CONTROLLER_VALUE_MEDIA"
        /**
         * Saved-state key for lastDescriptionText, the edited text that
         * refreshToolbarForDescriptionEdit compares with the stored objective text.
         */
        const val TASK_EDIT_LAST_EDITED_DESCRIPTION = "TASK_EDIT_LAST_EDITED_DESCRIPTION"
        /**
         * Flag that the launcher stores in the intent. finishWithSuccessMessage copies it onto the
         * result intent, reading it with a default of true.
         */
        const val RESULT_SHOULD_BE_HANDLED_BY_ACTIVITY_KEY =
            "RESULT_SHOULD_BE_HANDLED_BY_ACTIVITY_KEY"

        /**
         * Target workspace id, set only by startTaskEditForCategoryAndWorkspace. When
         * onTaskCategorizationChanged finds it in the intent, it runs the combined
         * workspace-plus-category save instead of a plain categorization update.
         */
        const val TASK_EDIT_WORKSPACE_ID = "TASK_EDIT_WORKSPACE_ID"
        const val TASK_EDIT_EXPECTED_URGENCY_KEY = "TASK_EDIT_EXPECTED_URGENCY_KEY"

        //asset selection
        const val EDIT_TYPE_ASSET = "editTypeAsset"
        /**
         * List modes passed into the category bundles. categoryEditStarter chooses
         * LIST_MODE_SUBCATEGORY when the task already has a subcategory and LIST_MODE_CATEGORY
         * otherwise.
         */
        const val LIST_MODE_CATEGORY: String = "LIST_MODE_CATEGORY"
        const val LIST_MODE_SUBCATEGORY: String = "LIST_MODE_SUBCATEGORY"
    }

    /**
     * Pairs the request code, stored under REQUEST_CODE, with the bundle that becomes the intent
     * extras. transactionsForType dispatches on the edit-type entry inside the bundle, not on the
     * request code.
     */
    class Starter(
        var requestCode: Int,
        var startBundle: Bundle,
    )

    /**
     * Property edit flows currently enabled for dispatch from [transactionsForType]
     */
    enum class EditType {
        /**
         * startTaskEdit switches on these values with a when that is used as an expression, so the
         * compiler requires a branch for each value. Adding a value means adding a builder there.
         */
        Category,
        Assignee,
        Place,
        Resident,
        ScheduleStart,
        ScheduleDue,
        ScheduleRoot,
        ScheduleReminderStart,
        ScheduleReminderDue,
        Media,
        Description,
        Documentation,
        Tags,
        PTE,
        Workspace,
        Asset,
        AppointmentPreference
    }

    /**
     * Pending choices for the workspace and category flows, set in onTaskCategorizationChanged or
     * onTaskWorkspaceChanged. onPositiveClicked reads them back after the asset-removal dialog, so
     * they must be set before that dialog is shown.
     */
    private var categoryID: String? = null
    private var subcategoryID: String? = null
    private var workspaceID: String? = null
    private var task: SPProgressItem? = null
    /**
     * Permission checks, requests and rationale dialogs go through this checker. It is built at
     * construction time with the activity itself.
     */
    private val androidPermissions = PermissionChecker(this)
    /**
     * These two bridges are handed out together by permissionAndResult. onRequestPermissionsResult
     * and onActivityResult forward into them, and the results bridge also saves and restores its
     * own state with the activity.
     */
    private val activityPermissionsBridge = PermissionResultDispatcher(this)
    private val activityResultsBridge = ActivityResultBridge(this)
    /**
     * Tells onPositiveClicked where the asset-removal dialog came from. True means a workspace
     * change, which saves workspace and category; false means the place path, which saves the
     * place.
     */
    private var isWorkspaceChange: Boolean = false
    private val compositeDisposable = CompositeDisposable()

    /**
     * Shared span helper. Each use sets end and target to a new SpannableStringBuilder before
     * applying a typeface or colour, so no call depends on the target left by an earlier one.
     */
    private val textEditor = SpanBuilder()

    /**
     * Category choice captured by onCategorySelectionChooseNewAssetEvent.
     * onPlaceSelectionNewAssetSelectedEvent uses it once an asset has been picked.
     */
    internal var selectedCategoryId: String? = null
    internal var selectedIsTaskToUrgent: Boolean? = null
    internal var selectedSubCategoryId: String? = null
    /**
     * Starts false. It is set true only when the category-driven asset picker opens, which
     * switches the asset-selected handler to a combined category-and-asset update.
     */
    internal var isCategoryChange: Boolean? = false

    companion object {

        /**
         * The description toolbar's menu click (also EditCallbackRouter's OnMenuItemClickListener
         * role): only the save-description item is handled, by attempting the save.
         */
        @JvmStatic
        fun onToolbarMenuItemClick(activity: TaskEditActivity, item: android.view.MenuItem): Boolean {
            // Returning true consumes the click. Any other item id returns false, so the toolbar
            // goes on with its default handling.
            return if (item.itemId == R.id.action_task_edit_save_description) {
                activity.onAttemptDescriptionSave()
                true
            } else {
                false
            }
        }

        /**
         * The cached in-memory model that drives all functionality for this activity
         */
        const val CACHE_CONTEXT = "TaskEditActivityRootModelCacheContext"

        /**
         * Launch a new task edit cycle targeting the [task] provided.
         *
         * The [type] will determine whether the UI opens in place selection, tag selection, schedule selection, etc modes.
         *
         * Categories and workspaces can both be edited from here, as can asset associations.
         *
         * This method will log an error and return null if no starter can be built for the [type] value provided.
         */
        @JvmStatic
        fun startTaskEdit(
            context: Context,
            task: SPProgressItem,
            type: EditType,
            shouldBeHandledByActivity: Boolean?,
        ): Intent? {
            // The branch returns null only from builders that can fail, such as the category and
            // documentation builders when the task lacks a location, categories or step data. A
            // null starter makes startTaskEdit log and return no intent.
            val starter: Starter? = when (type) {
                EditType.Category -> categoryEditStarter(task)

                EditType.Assignee -> {
                    val assigneeId = task.assignedToId
                    val assigneeTeamId = task.assignedToTeamId

                    // A task with no assigned user opens with the row id "unassigned".
                    // onUserForTaskEditSelected recognises that same id as a request to clear the
                    // assignee.
                    val assignedToSelected = assigneeId ?: "unassigned"
                    val assignedToTeam = assigneeTeamId

                    // The !! calls throw if the task has no location root or the root has no id;
                    // this path has no null fallback. The team id is passed as it is and may be
                    // null.
                    val bundle = TaskEditDetailsRootController.bundleForUserSelection(
                        task.locationRoot!!.docId()!!, assignedToSelected,
                        assignedToTeam, null, false, false,
                        task.isSubtask
                    )

                    Starter(4, bundle)
                }

                EditType.Resident -> residentEditStarter(task)

                // All schedule variants share scheduleEditStarter and differ only in request code
                // and edit-type value. transactionsForType turns each value into START, DUE,
                // REMINDER_START, REMINDER_DUE or a null launch type.
                EditType.ScheduleStart -> scheduleEditStarter(
                    task,
                    5, "TASK_EDIT_START_SCHEDULE_BUNDLE_VALUE"
                )
                EditType.ScheduleDue -> scheduleEditStarter(
                    task,
                    12, "TASK_EDIT_DUE_SCHEDULE_BUNDLE_VALUE"
                )
                EditType.ScheduleReminderStart -> scheduleEditStarter(
                    task,
                    14,
                    "TASK_EDIT_REMINDER_START_SCHEDULE_BUNDLE_VALUE"
                )
                EditType.ScheduleReminderDue -> scheduleEditStarter(
                    task,
                    15,
                    "TASK_EDIT_REMINDER_DUE_SCHEDULE_BUNDLE_VALUE"
                )

                // No override place or pin is given, so placeEditStarter takes the task's own
                // place id and, if the task has a marker, its coordinates.
                EditType.Place -> placeEditStarter(task, null, false, null, false)

                EditType.Media -> mediaEditStarter(task, context)

                // Editing starts from the task's current objective text. The edited copy is
                // tracked separately in lastDescriptionText, which the save item compares against
                // the stored text.
                EditType.Description -> Starter(
                    1,
                    TaskEditDetailsRootController.bundleForDescription(task.objectiveText)
                )

                EditType.Documentation -> documentationEditStarter(task)

                EditType.Tags -> tagsEditStarter(task)

                EditType.PTE -> pteEditStarted(task)

                EditType.Workspace -> workspaceEditStarter(task)

                EditType.Asset -> {
                    assetEditStarter(task)
                }
                // For the root schedule value, transactionsForType passes a null launch type to
                // the schedule controller, unlike the four specific schedule variants.
                EditType.ScheduleRoot -> scheduleEditStarter(
                    task,
                    13,
                    "TASK_EDIT_ROOT_SCHEDULE_BUNDLE_VALUE"
                )

                // Appointment preferences are routed by the edit-type value in the bundle this
                // builder returns to AppointmentPreferenceParentController.
                EditType.AppointmentPreference -> appointmentPreferenceStarter(task)
            }

            // Ensure that we have a valid bundle of arguments at hand prior to any action
            if (starter == null) {
                Timber.e("Could not build Starter for task edit; dropping request")
                return null
            }

            // The cast throws ClassCastException if the caller is not an ActionBarActivityBase.
            // The orientation change applies to the launching activity, before this one is
            // created.
            val activity = context as ActionBarActivityBase
            activity.requestedOrientation =
                activity.determineOrientation(true)

            val intent = Intent(context, TaskEditActivity::class.java)
            // setBundleAsTrueEditMode runs on the bundle before putExtras copies it, so whatever
            // it writes reaches the controllers through the intent.
            TaskEditDetailsRootController.setBundleAsTrueEditMode(starter.startBundle,true)
            intent.putExtras(starter.startBundle)
            intent.putExtra(REQUEST_CODE, starter.requestCode)
            intent.putExtra(RESULT_SHOULD_BE_HANDLED_BY_ACTIVITY_KEY, shouldBeHandledByActivity)
            // getTargetTaskId reads the task id back from here. That id is how every later lookup
            // in the activity finds the task.
            intent.putExtra(TASK_EDIT_TASK_ID_KEY, task.docId())

            return intent
        }

        /**
         * Launch a new task edit cycle for the task with the given document id.
         */
        @JvmStatic
        fun startTaskEdit(
            context: Context,
            taskDocId: String?,
            type: EditType,
            shouldHandleResultInActivity: Boolean?,
        ): Intent? {
            // If the lookup yields null or a model of another type, the non-null cast throws
            // before any starter is built.
            val task = ModelProvider.modelForId(taskDocId) as SPProgressItem
            return startTaskEdit(context, task, type, shouldHandleResultInActivity)
        }

        @JvmStatic
        fun startTaskEditForCategoryAndWorkspace(
            context: Context, task: SPProgressItem,
            workspaceDocId: String?, shouldHandleResultInActivity: Boolean?,
        ): Intent? {
            // Builds the same intent shape as startTaskEdit but from a category-and-workspace
            // bundle, and also puts the target workspace id under TASK_EDIT_WORKSPACE_ID.
            val starter = categoryAndWorkspaceEditStarter(task, workspaceDocId)
            if (starter == null) {
                Timber.e("Could not build Starter for task edit; dropping request")
                return null
            }
            val activity = context as ActionBarActivityBase
            activity.requestedOrientation = activity.determineOrientation(true)

            val intent = Intent(context, TaskEditActivity::class.java)
            TaskEditDetailsRootController.setBundleAsTrueEditMode(starter.startBundle, true)
            intent.putExtras(starter.startBundle)
            intent.putExtra(REQUEST_CODE, starter.requestCode)
            intent.putExtra(RESULT_SHOULD_BE_HANDLED_BY_ACTIVITY_KEY, shouldHandleResultInActivity)
            intent.putExtra(TASK_EDIT_TASK_ID_KEY, task.docId())
            intent.putExtra(TASK_EDIT_WORKSPACE_ID,workspaceDocId)
            return intent
        }

        private fun categoryAndWorkspaceEditStarter(
            task: SPProgressItem,
            workspaceId: String?,
        ): Starter? {
            val location = task.locationRoot
            if (location == null) {
                Timber.e("Task Location is null. Aborting category and workspace edit.")
                return null
            }
            // Category and subcategory start unset, so the list opens in LIST_MODE_CATEGORY with
            // nothing preselected. workspaceId must be non-null, or the !! throws.
            val bundle =
                TaskEditDetailsRootController.bundleForCategoryAndWorkspace(
                    null,
                    null,
                    LIST_MODE_CATEGORY,
                    location.docId()!!,workspaceId!!
                )
            return Starter(2, bundle)
        }

        @JvmStatic
        fun startTaskEditForPTE(
            context: Context,
            task: SPProgressItem,
            type: EditType, targetClass: Boolean?, shouldHandleResultInActivity: Boolean?,
        ): Intent? {
            // Stores the flag in companion state, which pteEditStarted reads during this same
            // call. The value stays for later PTE starts until the next call here replaces it.
            // targetClass must be non-null.
            isPTEStartedForUpdate = targetClass!!
            return startTaskEdit(
                context, task,
                type,
                shouldHandleResultInActivity
            )
        }

        /**
         * One flag shared by the whole process, not one per activity instance. Only
         * startTaskEditForPTE writes it, and only pteEditStarted reads it.
         */
        private var isPTEStartedForUpdate: Boolean = false

        /**
         * Builds the PTE starter
         */
        private fun pteEditStarted(task: SPProgressItem): Starter {
            // When the task's own entry permission is NotSet, getEntryPermission supplies one
            // through its fallback chain, so the picker always opens with a concrete value
            // preselected.
            var entryPermission = task.entryPermission
            if (entryPermission == EntryPermission.NotSet) {
                entryPermission = getEntryPermission(task)
            }

            val bundle = TaskEditDetailsRootController.bundleForPTESelection(
                entryPermission, "",
                AssignmentOpenMode.Task_Edit, isPTEStartedForUpdate
            )

            return Starter(10, bundle)
        }

        /**
         * Builds the workspace selection starter
         */
        private fun workspaceEditStarter(task: SPProgressItem): Starter {

            // Uses the session's current location, not the task's location root. Both the task's
            // workspace id and the session location must be set, or the !! calls throw.
            val bundle = TaskEditDetailsRootController.bundleForWorkspace(
                task.getWorkSpaceId()!!, false,
                AppSession.getInstance().location!!.docId()!!, task.isProject
            )
            return Starter(11, bundle)
        }

        /**
         * Builds the tag selection starter
         */
        private fun tagsEditStarter(task: SPProgressItem): Starter? {
            // Passes the task's raw tags and its count of tags on associated entities to the tag
            // picker in Task_Edit mode.
            val bundle = TaskEditDetailsRootController.bundleForTagsSelection(
                task.locationRoot!!.docId()!!, task.rawTags,
                task.numberOfAssociatedEntitiesTags, AssignmentOpenMode.Task_Edit
            )
            return Starter(9, bundle)
        }

        /**
         * Builds the documentation editing starter; return null if there is an issue
         * with step info.
         */
        private fun documentationEditStarter(task: SPProgressItem): Starter? {

            // A missing step or step type logs and returns null, so startTaskEdit drops the whole
            // request.
            val taskCompletionStep = task.currentCompletionStep
            if (taskCompletionStep == null || taskCompletionStep.type == null) {
                Timber.e("Failed to get completion step for task [%s]", task.docId())
                return null
            }

            // Example: a step of type "form" whose configuration holds formTemplateId F gives
            // request code 8 and a form-selection bundle for F. Every type other than rating or
            // form gets the plain documentation bundle with that same code.
            return when (taskCompletionStep.type) {
                "rating" -> {
                    ratingEditStarter(task, taskCompletionStep)
                }
                "form" -> {
                    formEditStarter(task, taskCompletionStep)
                }
                else -> {
                    Starter(
                        8,
                        TaskEditDetailsRootController.bundleForDocumentation(task.currentCompletionStep!!.type)
                    )
                }
            }
        }

        private fun formEditStarter(task: SPProgressItem, taskCompletionStep: ItemCompletionStep): Starter? {
            val configurationInfo = taskCompletionStep.configurationInfo
            if (configurationInfo == null) {
                Timber.e("No configuration info for task [%s]", task.docId())
                return null
            }

            // A missing formTemplateId returns null without logging. A value that is present but
            // not a String makes the cast throw.
            val selectedFormId: String = configurationInfo["formTemplateId"] as String? ?: return null
            return Starter(
                8, TaskEditDetailsRootController
                    .bundleForFormSelection(task.locationRoot!!.docId()!!, selectedFormId)
            )
        }
        private fun ratingEditStarter(task: SPProgressItem, taskCompletionStep: ItemCompletionStep): Starter? {

            val configurationInfo = taskCompletionStep.configurationInfo
            if (configurationInfo == null) {
                Timber.e("No configuration info for task [%s]", task.docId())
                return null
            }

            // A missing selectionTemplateId returns null without logging. All three documentation
            // starters use request code 8, whichever bundle they carry.
            val selectedRating: String = configurationInfo["selectionTemplateId"] as String? ?: return null
            return Starter(
                8,
                TaskEditDetailsRootController.bundleForRatingSelection(
                    task.locationRoot!!.docId()!!, selectedRating
                )
            )
        }

        /**
         * Builds the PendingPlace selection starter
         *
         * @param task The task being edited.
         * @param placeId An overriding place id to use rather than the task's own id, used when
         * [useOverridePlaceId] is set.
         * @returns The conductor starter bundle for place editing.
         */
        private fun placeEditStarter(
            task: SPProgressItem, placeId: String?, useOverridePlaceId: Boolean,
            pinCoordinates: DoubleArray?,
            useOverridePinCoordinates: Boolean,
        ): Starter {


            // The override flags decide which values are used. With useOverridePlaceId false, the
            // placeId argument is ignored and the task's own place id is used instead.
            var placeIdToUse = placeId
            if (!useOverridePlaceId) {
                placeIdToUse = task.getPlaceId()
            }
            // Without a pin override, coordinates come from the task marker when hasMarker is true
            // and are null otherwise. With an override, pinCoordinates is used even when it is
            // null.
            var coordinatesToUse = pinCoordinates
            if(!useOverridePinCoordinates) {
                coordinatesToUse = null
                if (task.hasMarker()) {
                    coordinatesToUse = task.taskMarker!!.getCoordinates()
                }
            }

            // Determine if existing asset items are associated to task
            val hasExistingAssetLink = isTaskLinkedToAsset(task)

            // Determine which category ID to send along
            var category: String? = null
            // Example: a task with category C and subcategory S sends S; one with only C sends C;
            // one with neither sends null.
            if (task.getSubCategoryId() != null) {
                category = task.getSubCategoryId()
            } else if (task.getCategoryId() != null) {
                category = task.getCategoryId()
            }

            // The last argument is true only for a project whose includeResidents is set. Because
            // && short-circuits, the cast to SPProject runs only when isProject is true.
            val bundle = TaskEditDetailsRootController.bundleForPlaceSelection(
                task.locationRoot!!.docId()!!, placeIdToUse,
                coordinatesToUse, null, null, false,
                hasExistingAssetLink, category, task.isProject &&
                        (task as SPProject).includeResidents
            )

            return Starter(6, bundle)
        }

        private fun isTaskLinkedToAsset(task: SPProgressItem): Boolean {
            // Any non-null asset id collection counts as linked, including an empty one.
            return task.getAssetDocIds() != null
        }

        /**
         * Builds the media editing starter
         */
        private fun mediaEditStarter(task: SPProgressItem, context: Context?): Starter? {
            // Media does not use a TaskEditDetailsRootController bundle. It sets only the non-edit
            // controller key and the task id, so getEditType reaches the media value through its
            // fallback.
            val bundle = Bundle()
            bundle.putString(
                TASK_EDIT_NON_EDIT_CONTROLLER_KEY,
                TASK_EDIT_NON_EDIT_CONTROLLER_VALUE_MEDIA
            )
            bundle.putString(TASK_EDIT_TASK_ID_KEY, task.docId())

            return Starter(7, bundle)
        }

        /**
         * Builds the schedule editing starter.
         */
        private fun scheduleEditStarter(
            task: SPProgressItem, requestCode: Int,
            scheduleEditType: String,
        ): Starter {
            // Whether advanced scheduling is on is resolved for the task's location when the
            // starter is built. The result is stored in the bundle rather than checked again
            // later.
            val advancedSchedulingEnabled =
                AppComponentProvider.appComponent(ObmeViaMobileApp.instance)
                    .createAdvancedOpenScheduleGroupHelper().advancedSchedulingEnabledForLocation(task.locationRoot)
            val bundle = TaskEditDetailsRootController.bundleForSchedule(
                task.locationRoot!!.docId()!!, task.docId()!!,
                scheduleEditType, advancedSchedulingEnabled
            )
            return Starter(requestCode, bundle)
        }

        /**
         * Builds the resident editing starter
         */
        private fun residentEditStarter(task: SPProgressItem): Starter {
            // The edit-type string must match, character for character, the value
            // transactionsForType compares to reach getProjectResidentSelectionController,
            // including its leading space.
            val bundle = TaskEditDetailsRootController.getProjectResidentEditBundle(
                " TASK_EDIT_PROJECT_RESIDENTS_BUNDLE_VALUE",
                task.docId()!!
            )
            return Starter(17, bundle)
        }

        /**
         * Builds the category editing starter. Returns null if task location can't be determined.
         */
        private fun categoryEditStarter(task: SPProgressItem): Starter? {
            // Each missing piece (location, category model, selected category) logs and returns
            // null, and startTaskEdit then drops the request.
            val location = task.locationRoot
            if (location == null) {
                Timber.e("Task Location is null. Aborting category edit")
                return null
            }

            val model = location.categories
            if (model == null) {
                Timber.e("Category model is null. Aborting category edit")
                return null
            }

            val categoryId = task.getCategoryId()
            val subCategoryId = task.getSubCategoryId()
            val selectedCategory = model.getCategoryWithId(categoryId)
            if (selectedCategory == null) {
                Timber.e("CategoryType is null. Aborting category edit")
                return null
            }

            // Uses the language of the first default locale, and falls back to English when the
            // locale list is empty.
            val currentLang = LocaleListCompat.getDefault()[0]
            val currentLanguage =
                if (currentLang == null) Locale.ENGLISH.language else currentLang.language

            // display name of category selected
            val targetCategoryName =
                selectedCategory.getDisplayNameForCategoryType(currentLanguage)


            // Determine which category mode to use; modifies how categories are presented in list
            var mode = LIST_MODE_CATEGORY
            if (subCategoryId != null) {
                mode = LIST_MODE_SUBCATEGORY
            }

            // With no category id, the category-list bundle is sent with request code 2, together
            // with workspace and place ids. Otherwise the subcategory bundle is sent with code 3
            // and the category's display name. Both branches require a place id, or the !! throws.
            if (categoryId == null) {
                val bundle = TaskEditDetailsRootController.bundleForCategory(
                    null,
                    null,
                    mode,
                    location.docId()!!,
                    task.getWorkSpaceId()!!,
                    isTaskLinkedToAsset(task),task.getPlaceId()!!
                )
                return Starter(2, bundle)
            }
            val bundle = TaskEditDetailsRootController.bundleForSubcategory(
                categoryId,
                subCategoryId,
                mode,
                targetCategoryName,
                location.docId()!!,
                isTaskLinkedToAsset(task),task.getPlaceId()!!
            )
            return Starter(3, bundle)
        }

        /**
         * Falls back in this order: the location's own option, then its organization's, then the
         * global environment model, and finally Anytime when the global option is null. Example:
         * location NotSet, organization NotSet and global null give Anytime.
         */
        private fun getEntryPermission(task: SPProgressItem): EntryPermission {
            var entryPermission =
                EntryPermission.forValue(task.locationRoot!!.entryPreferenceOption)
            if (entryPermission == EntryPermission.NotSet) {
                var org = task.locationRoot!!.organizationId
                entryPermission = EntryPermission.forValue(
                    (ModelProvider.modelForId(org) as SPOrganizationalUnit)
                        .entryPreferenceOption
                )
                if (entryPermission == EntryPermission.NotSet) {
                    val model = ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData
                    if (model.entryPreferenceOption == null) {
                        entryPermission = EntryPermission.Anytime
                    } else {
                        entryPermission = EntryPermission.forValue(model.entryPreferenceOption)
                    }
                }
            }
            return entryPermission
        }

        /**
         * Uses raw keys rather than a TaskEditDetailsRootController bundle. EDIT_TYPE_ASSET routes
         * to addAssetControllersWithBundle, which reads the task back from TASK_ID_KEY.
         */
        private fun assetEditStarter(task: SPProgressItem): Starter {
            val args = Bundle()
            args.putString("TASK_EDIT_TYPE_KEY", EDIT_TYPE_ASSET)
            args.putString("TASK_ID_KEY", task.docId())
            return Starter(16, args)
        }

        /**
         * addAppointmentPreferenceController reads the task id back from this bundle under
         * TASK_ID_KEY.
         */
        private fun appointmentPreferenceStarter(task: SPProgressItem): Starter {
            val args = TaskEditDetailsRootController.bundleForAppointmentPreferences(
                task.docId()!!
            )
            return Starter(18, args)
        }
    }

    /**
     * Opens the asset selection screen for the task named by TASK_ID_KEY. The offered asset types
     * are filtered by the task's category mapping.
     */
    private fun addAssetControllersWithBundle(
        controllers: MutableList<RouterTransaction>,
        bundle: Bundle,
    ) {
        // The cast throws if the id is missing or names a model that is not an SPProgressItem.
        val taskModel = ModelProvider.modelForId(bundle.getString("TASK_ID_KEY"))
        val task = taskModel as SPProgressItem

        val locationId = task.locationRoot!!.docId()
        val assetTypeRepository: AssetTypeRepository =
            AssetTypeRepositoryImpl(ModelRepository())

        // bucket
        val parentToSubtypesSet: MutableMap<SPAssetType?, HashSet<SPAssetType?>?> =
            HashMap()
        val parentToSubtypesList: MutableMap<SPAssetType?, ArrayList<SPAssetType?>?> =
            HashMap()
        val typesDisplayNamesToIcon: MutableMap<String?, String?> = HashMap()

        // parent display name to subtype displayName
        val parentDisplayNameToSubtypesDisplayNames: MutableMap<String?, ArrayList<String?>?> =
            HashMap()
        val parentIdToSubtypesIds: MutableMap<String?, ArrayList<String?>?> =
            HashMap()

        // Both !! calls throw if the location has no id or the repository returns no collection.
        val allAssetTypesCollection: SPAssetTypesCollection =
            assetTypeRepository.getAllAssetTypesCollection(locationId!!)!!
        val allAssetTypes = allAssetTypesCollection.allAssetTypes

        // language
        val currentLang = LocaleListCompat.getDefault()[0]
        // Requires at least one default locale; an empty locale list makes the !! throw.
        val currentLanguage = currentLang!!.language

        for (assetType in allAssetTypes) {
            if ("type" == assetType.type) {
                parentToSubtypesSet[assetType] = HashSet()
                parentToSubtypesList[assetType] = ArrayList()
                parentDisplayNameToSubtypesDisplayNames[assetType.getDisplayName(currentLanguage)] =
                    ArrayList()
                parentIdToSubtypesIds[assetType.id] = ArrayList()
            }
        }

        for (assetType in allAssetTypes) {
            val iconId = assetType.iconId
            typesDisplayNamesToIcon[assetType.getDisplayName(currentLanguage)] =
                if (iconId != null) iconId else ""

            if ("subtype" == assetType.type) {
                val parentId = assetType.parentId
                if (parentId == null) {
                    continue
                }

                val parent = allAssetTypesCollection.getAssetTypeForId(parentId)
                if (parent == null) {
                    continue
                }

                var set = parentToSubtypesSet[parent]
                if (set == null) {
                    set = HashSet()
                }
                var list = parentToSubtypesList[parent]
                if (list == null) {
                    list = ArrayList()
                }
                var subTypesDisplayNamesList =
                    parentDisplayNameToSubtypesDisplayNames[parent.getDisplayName(currentLanguage)]
                if (subTypesDisplayNamesList == null) {
                    subTypesDisplayNamesList = ArrayList()
                }
                var subTypesIdsList = parentIdToSubtypesIds[parentId]
                if (subTypesIdsList == null) {
                    subTypesIdsList = ArrayList()
                }

                // dictionary to get subtypes with parent name
                subTypesDisplayNamesList.add(assetType.getDisplayName(currentLanguage))

                // Subtypes list to get subtype with the subtypes
                set.add(assetType)

                // Subtypes ids list to get subtype with id
                subTypesIdsList.add(assetType.id)

                // bucket
                list.add(assetType)
                parentDisplayNameToSubtypesDisplayNames[parent.getDisplayName(currentLanguage)] =
                    subTypesDisplayNamesList
                parentIdToSubtypesIds[parentId] = subTypesIdsList
                parentToSubtypesSet.put(parent, set)
                parentToSubtypesList.put(parent, list)
            }
        }

        // Asset types are kept only when their category mappings contain the task's subcategory
        // id, or its category id when no subcategory is set; getCategoryMappings must not return null.
        val categoryMappingId = task.getSubCategoryId() ?: task.getCategoryId()
        val assetTypeIds = ArrayList<String>()
        // Example: with the task in subcategory S, a type whose mappings have key S is kept, and a
        // type mapped only to the parent category is dropped. A type with null mappings makes the
        // !! throw.
        for (assetType in allAssetTypes) {
            val categories = assetType.categoryMappings!!
            if (categories.containsKey(categoryMappingId)) {
                assetTypeIds.add(assetType.id)
            }
        }
        // The picker gets the filtered type ids, the task's place, the location id and the task's
        // current asset ids. The final argument is false here, while the place and category
        // pickers pass true.
        val arg = TaskAssetSelectionParentArgs(
            assetTypeIds,
            task.getPlaceId(),
            task.locationRoot!!.docId()!!,
            task.getAssetDocIds(),
            null,
            false
        )
        val controller = TaskAssetSelectionParentController.newInstance(arg)
        val transaction = RouterTransaction.with(controller)
        // Pop and push handlers are both set, so this screen uses the same change handler type in
        // both directions, like most transactions built here.
        transaction.popChangeHandler(ScreenChangeHandler())
        transaction.pushChangeHandler(ScreenChangeHandler())
        controllers.add(transaction)
    }

    /**
     * Always adds the category list. For the subcategory edit type it also stacks the subcategory
     * screen on top, so back from the subcategory returns to the category list.
     */
    private fun addCategoryControllers(taskEditType: String?, controllers: MutableList<RouterTransaction>) {
        val targetCategoryId = getTargetCategoryId()
        val targetSubcategoryId = getTargetSubcategory()

        // Category and subcategory are read from the live task, not from the intent bundle, so
        // they reflect what is stored right now.
        val task = getTargetProgressItem()!!
        val location = task.locationRoot
        if (location == null) {
            Timber.e("Task Location is null. Aborting ")
            return
        }

        // Current entry - points to category/subcategory screen
        var controller: Controller = TaskEditDetailsRootController(
            TaskEditDetailsRootController.bundleForCategory(
                targetCategoryId!!,
                targetSubcategoryId,
                LIST_MODE_CATEGORY,
                location.docId()!!,
                task.getWorkSpaceId()!!, false,task.getPlaceId()!!
            )
        )
        var transaction = RouterTransaction.with(controller)
        transaction.popChangeHandler(ScreenChangeHandler())
        transaction.pushChangeHandler(ScreenChangeHandler())
        controllers.add(transaction)

        // Subcategory flow - Add category controller and then subcategory controller
        if ("TASK_EDIT_SUBCATEGORY_BUNDLE_VALUE" != taskEditType) {
            return
        }

        val categoryModel = location.categories
        if (categoryModel == null) {
            Timber.e("Category model is null. Unable to show subcategory screen")
            return
        }

        val selectedCategory = categoryModel.getCategoryWithId(targetCategoryId)
        if (selectedCategory == null) {
            Timber.e("CategoryType model is null. Unable to show subcategory screen")
            return
        }

        val currentLang = LocaleListCompat.getDefault()[0]
        // Falls back to English when the default locale list is empty, just as categoryEditStarter
        // does.
        val currentLanguage = currentLang?.language ?: Locale.ENGLISH.language
        // Subcategory screen for Category item
        controller = TaskEditDetailsRootController(
            TaskEditDetailsRootController.bundleForSubcategory(
                targetCategoryId!!,
                targetSubcategoryId, LIST_MODE_SUBCATEGORY,
                selectedCategory.getDisplayNameForCategoryType(currentLanguage),
                location.docId()!!,
                isTaskLinkedToAsset(task),task.getPlaceId()!!
            )
        )
        transaction = RouterTransaction.with(controller)
        transaction.popChangeHandler(ScreenChangeHandler())
        transaction.pushChangeHandler(ScreenChangeHandler())
        controllers.add(transaction)
    }

    private fun addCategoryControllersWithBundle(
        controllers: MutableList<RouterTransaction>,
        bundle: Bundle,
    ) {
        // Rebuilds the category bundle from keys the category-and-workspace bundle stored, so
        // location and workspace come from the intent, not from the task. The asset-link flag and
        // the place are passed as false and null.
        var controller: Controller = TaskEditDetailsRootController(
            TaskEditDetailsRootController.bundleForCategory(
                bundle.getString("CATEGORY_KEY_CATEGORY"),
                bundle.getString("CATEGORY_KEY_SUBCATEGORY"),
                bundle.getString("CATEGORY_KEY_LIST_MODE"),
                bundle.getString("TASK_EDIT_LOCATION_ID_KEY"),
                bundle.getString(TASK_EDIT_WORKSPACE_ID),false,null)
        )
        val transaction = RouterTransaction.with(controller)
        transaction.popChangeHandler(ScreenChangeHandler())
        transaction.pushChangeHandler(ScreenChangeHandler())
        controllers.add(transaction)
    }

    /**
     * Form and rating get two screens: the documentation type list first, then the selection list
     * from the launch bundle. Back from the selection therefore lands on the type list. Other
     * values add nothing.
     */
    private fun addDocumentationControllers(
        taskEditType: String?,
        controllers: MutableList<RouterTransaction>, bundle: Bundle
    ) {

        val controllersToAdd = ArrayList<Controller>()
        when (taskEditType) {
            "TASK_EDIT_DOCUMENTATION_BUNDLE_VALUE" -> {
                val controller = TaskEditDetailsRootController(bundle)
                controllersToAdd.add(controller)
            }
            "TASK_EDIT_DOCUMENTATION_FORM_BUNDLE_VALUE" -> {
                //Default and Selection view controller for form documentation type
                var controller: Controller =
                    TaskEditDetailsRootController(
                        TaskEditDetailsRootController
                            .bundleForDocumentation("form")
                    )
                controllersToAdd.add(controller)
                 controller = TaskEditDetailsRootController(bundle)
                controllersToAdd.add(controller)
            }
            "TASK_EDIT_DOCUMENTATION_RATING_BUNDLE_VALUE" -> {
                //Default and Selection view controller for rating documentation type
                var controller: Controller =
                    TaskEditDetailsRootController(
                        TaskEditDetailsRootController
                            .bundleForDocumentation("rating")
                    )
                controllersToAdd.add(controller)
                controller = TaskEditDetailsRootController(bundle)
                controllersToAdd.add(controller)
            }
        }
        for (controller in controllersToAdd) {
            val transaction = RouterTransaction.with(controller)
            transaction.pushChangeHandler(ScreenChangeHandler())
            transaction.popChangeHandler(ScreenChangeHandler())
            controllers.add(transaction)
        }
    }

    private fun addScheduleControllersWithBundle(
        controllers: MutableList<RouterTransaction>,
        bundle: Bundle,
        scheduleLaunchType: SPScheduleLaunchType?,
    ) {
        // The requested launch type is kept only when the task's pending schedule reports advanced
        // scheduling. Example: a DUE edit at a location without it opens with a null launch type.
        var targetLaunchType = scheduleLaunchType
        val scheduler =
            AppComponentProvider.appComponent(
                ObmeViaMobileApp.instance
            )
                .progressItemToPendingScheduleTransformer()

        // Location and task ids are read under the keys the schedule bundle is expected to carry.
        // The pending schedule is then built by id from the stored task.
        val taskLocationId =
            bundle.getString("TASK_EDIT_LOCATION_ID_KEY")
        val taskId = bundle.getString("TASK_ID_KEY")

        val pendingScheduleTask = scheduler.getPendingScheduleForProgressItemId(taskId)

        // If location has Advanced Scheduling enabled
        val advancedSchedulingEnabled = pendingScheduleTask.advancedSchedulingEnabled()
        if (!advancedSchedulingEnabled) {
            // Only pass selected launch type if location has advanced scheduling
            targetLaunchType = null
        }
        val transaction =
            RouterTransaction.with(
                TaskScheduleParentController.newInstance(
                    TaskScheduleParentController.Args(
                        taskLocationId,
                        pendingScheduleTask, taskId, targetLaunchType, false, false
                    )
                )
            )
        transaction.popChangeHandler(ScreenChangeHandler())
        transaction.pushChangeHandler(ScreenChangeHandler())
        controllers.add(transaction)
    }

    private fun addAppointmentPreferenceController(
        controllers: MutableList<RouterTransaction>,
        bundle: Bundle,
    ) {
        // The task id is read into projectId. Both injected use cases run on it here, and the
        // location id must resolve, or the !! throws.
        val projectId = bundle.getString("TASK_ID_KEY")

        val locationId = getLocationIdForTaskId(projectId)
        val pendingSlotPreferenceTask = getPendingAppointmentPreferenceForTask(projectId)

        val args = AppointmentPreferenceParentController.BundleArgs(
            locationId!!,
            pendingSlotPreferenceTask
        )

        val controller = AppointmentPreferenceParentController
            .newInstance(args)

        val transaction = RouterTransaction.with(controller)
        transaction.popChangeHandler(ScreenChangeHandler())
        transaction.pushChangeHandler(ScreenChangeHandler())
        controllers.add(transaction)
    }

    private fun getProjectResidentSelectionController(
        controllers: MutableList<RouterTransaction>,
        bundle: Bundle,
    ) {
        // A bundle without TASK_ID_KEY adds no transaction, so the returned list stays empty.
        val taskId = bundle.getString("TASK_ID_KEY")
        if (taskId != null) {
            val controller =
                ResidentSelectionController.newInstance(ResidentSelectionController.Args(taskId))
            val transaction = RouterTransaction.with(controller)
            transaction.popChangeHandler(ScreenChangeHandler())
            transaction.pushChangeHandler(ScreenChangeHandler())
            controllers.add(transaction)
        }
    }

    /**
     * Creates list of transactions based on the edit type in [bundle].
     * Returns null when no edit type is available.
     */
    private fun transactionsForType(bundle: Bundle): List<RouterTransaction>? {
        // Returns null only when neither edit-type key is present. An unrecognised value falls
        // through to the else branch and opens TaskEditDetailsRootController with the bundle as it
        // is; place and description edits take this route.
        val editType = getEditType(bundle) ?: return null
        val transactions = ArrayList<RouterTransaction>()
        when (editType) {
            "TASK_EDIT_REMINDER_START_SCHEDULE_BUNDLE_VALUE" ->
                addScheduleControllersWithBundle(transactions, bundle, SPScheduleLaunchType.REMINDER_START)
            "TASK_EDIT_APPOINTMENT_PREFERENCE_BUNDLE_VALUE" ->
                addAppointmentPreferenceController(transactions, bundle)
            "TASK_EDIT_DUE_SCHEDULE_BUNDLE_VALUE" ->
                addScheduleControllersWithBundle(transactions, bundle, SPScheduleLaunchType.DUE)
            "TASK_EDIT_ROOT_SCHEDULE_BUNDLE_VALUE" ->
                addScheduleControllersWithBundle(transactions, bundle, null)
            " TASK_EDIT_PROJECT_RESIDENTS_BUNDLE_VALUE" ->
                getProjectResidentSelectionController(transactions, bundle)
            TASK_EDIT_NON_EDIT_CONTROLLER_VALUE_MEDIA -> {
                // The media controller is added without change handlers, unlike the other
                // transactions built here.
                val controller = TaskEditMediaCaptureDelegateController(bundle)
                transactions.add(RouterTransaction.with(controller))
            }
            "TASK_EDIT_DOCUMENTATION_BUNDLE_VALUE",
            "TASK_EDIT_DOCUMENTATION_FORM_BUNDLE_VALUE",
            "TASK_EDIT_DOCUMENTATION_RATING_BUNDLE_VALUE" ->
                addDocumentationControllers(editType, transactions, bundle)
            "TASK_EDIT_START_SCHEDULE_BUNDLE_VALUE" ->
                addScheduleControllersWithBundle(transactions, bundle, SPScheduleLaunchType.START)
            "TASK_EDIT_SUBCATEGORY_BUNDLE_VALUE",
            "TASK_EDIT_CATEGORY_BUNDLE_VALUE" ->
                addCategoryControllers(editType, transactions)
            "TASK_EDIT_CATEGORY_AND_WORKSPACE_BUNDLE_VALUE" ->
                addCategoryControllersWithBundle(transactions, bundle)
            "TASK_EDIT_REMINDER_DUE_SCHEDULE_BUNDLE_VALUE" ->
                addScheduleControllersWithBundle(transactions, bundle, SPScheduleLaunchType.REMINDER_DUE)
            EDIT_TYPE_ASSET ->
                addAssetControllersWithBundle(transactions, bundle)
            else -> {
                val controller = TaskEditDetailsRootController(bundle)
                val transaction = RouterTransaction.with(controller)
                transaction.popChangeHandler(ScreenChangeHandler())
                transaction.pushChangeHandler(ScreenChangeHandler())
                transactions.add(transaction)
            }
        }
        return transactions
    }

    /**
     * Set in onCreate by Conductor.attachRouter. Event handlers push their screens onto its
     * backstack.
     */
    private var router: Router? = null
    private var contentRootLayout: ViewGroup? = null


    /**
     * Built in onCreate around taskEditHelper and a default edit callback. editComponent() returns
     * null until then.
     */
    private var editComponent: TaskEditComponent? = null

    fun editComponent(): TaskEditComponent? {
        return editComponent
    }


    /**
     * Performs the writes for this editor. It is created in onCreate for the target task id, and
     * destroyBase tears it down before the activity finishes on success or close.
     */
    private var taskEditHelper: TaskEditHelper? = null

    /**
     * Latest user choices, updated by description and place events and kept across recreation. The
     * save paths send these values, not the ones on the stored task.
     */
    private var lastDescriptionText: String? = null
    private var lastPinCoordinates: DoubleArray? = null
    private var lastSelectedPlace: String? = null

    /**
     * True while a write is in flight. Guarded handlers return early while it is set; the edit
     * callback clears it on failure or cancel.
     */
    private var isLocked: Boolean = false
    /**
     * Team id remembered from the last team sub-navigation. It becomes the assignee team when a
     * team member is then picked.
     */
    private var currentTeamMemberTeamId: String? = null

    private var progressSpinner: ProgressBar? = null
    private var inputDisableView: View? = null
    private var residentDismissButton: View? = null
    /**
     * Shown only for place edits. Its click reaches onManualSaveClicked through the Runnable that
     * vendDefaultParams installs.
     */
    private var manualSaveButton: BottomActionButton? = null

    // Save content item. Shown while editing task description
    private var descriptionSaveItem: MenuItem? = null
    /**
     * Layout that holds the toolbar view passed to setToolbar in onCreate.
     */
    private var toolbarRootLayout: ViewGroup? = null
    /**
     * Built in onCreate and handed out by getDaggerComponent. It also injects the two use cases
     * declared below.
     */
    private var taskCreateEditComponent: NewTaskCreateEditComponent? = null

    /**
     * Injected in onCreate before transactionsForType runs. The appointment-preference branch
     * calls it while the first backstack is built, so the injection must come first.
     */
    @Inject
    lateinit var getLocationIdForTaskId: GetLocationIdForTaskId

    @Inject
    lateinit var getPendingAppointmentPreferenceForTask: GetPendingAppointmentPreferenceForTask

    /**
     * Order matters here. Bus registration and the cache context come first. Views are found
     * before manualSaveButton is bound. The helper exists before the Dagger module receives it.
     * Injection precedes the backstack build. The router is attached last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureActivityForTablet()

        // Prepare to receive events across app
        EventBus.getDefault().register(this)

        // Initialization and reference gathering
        setCacheContext(true)
        setContentView(R.layout.activity_task_edit)
        toolbarRootLayout = findViewById(R.id.linear_layout_toolbar)
        contentRootLayout = findViewById(R.id.controller_container)
        progressSpinner = findViewById(R.id.task_edit_progress)
        inputDisableView = findViewById(R.id.task_edit_input_disable)
        manualSaveButton = findViewById(R.id.bottom_action_btn_save_edit)

        // Initial bind with default params. setSaveButtonState, called a few steps later, binds it
        // again with styled text for place edits.
        manualSaveButton!!.bind(vendDefaultParams())

        init(contentRootLayout)

        setToolbar(toolbarRootLayout!!.findViewById(R.id.toolbar_linear))

        // The helper gets the database manager, the current session user and the task id read from
        // the intent.
        taskEditHelper = TaskEditHelper(this, DatabaseManager.getInstance(), AppSession.getInstance().user, getTargetTaskId())

        // The module's default callback reports results with the vend_on_edit_7 and vend_on_edit_6
        // messages. Handlers here also build their own callback for each write.
        editComponent = DaggerTaskEditComponent.builder()
            .taskEditModule(
                TaskEditModule(
                    taskEditHelper,
                    vendOnEdit(R.string.task_edit_activity_vend_on_edit_7, R.string.task_edit_activity_vend_on_edit_6)
                )
            )
            .build()

        taskCreateEditComponent =
            AppComponentProvider.appComponent(this)
                .newTaskCreateEditComponent()
                .build()
        taskCreateEditComponent!!.inject(this)

        // Manual action is required but no save is available yet. For place edits the button is
        // styled and then hidden until a pin is dropped; for other types it stays hidden.
        setSaveButtonState(true, false)

        // Open initial node
        router = Conductor.attachRouter(this, contentRootLayout!!, savedInstanceState)
        // After recreation the router already holds its restored backstack, so the intent bundle
        // is turned into transactions only on a fresh start. A null list finishes at once.
        if (!router!!.hasRootController()) {
            val transactions = transactionsForType(intent.extras!!)
            if (transactions == null) {
                Timber.e("Did not receive transaction list; bailing out of task edit")
                finish()
                return
            }

            // With a null change handler, setBackstack installs the whole list at once, root
            // first.
            router!!.setBackstack(transactions, null)
        }

        // Only the root controller is checked. For resident selection its cancel button is wired
        // to onDismissPressed; residentSelectionView must already exist, or the !! throws.
        if (router!!.backstack[0].controller is ResidentSelectionController) {
            val residentSelectionController =
                router!!.backstack[0].controller as ResidentSelectionController
            residentDismissButton =
                residentSelectionController.residentSelectionView!!.findViewById(R.id.btn_cancel_resident)
            if (residentDismissButton != null) {
                residentDismissButton!!.setOnClickListener { onDismissPressed() }
            }
        }

        // Set toolbar behavior based on edit type
        router!!.backstack[0].controller.addLifecycleListener(
            object : Controller.LifecycleListener() {
                // Runs each time the root controller's view is attached, not only the first time,
                // so the toolbar is configured again after returning to the root.
                override fun postAttach(controller: Controller, view: View) {
                    configureToolbarForEditType()
                }
            }
        )
    }

    override fun onDestroy() {
        // Reverses onCreate's setup: it unregisters from the bus, disposes the subscriptions and
        // clears the model cache context opened there.
        EventBus.getDefault().unregister(this)
        compositeDisposable.dispose()
        setCacheContext(false)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Sets a global flag that back was pressed, before the router gets a chance to handle it.
        NavigationFlags.backPressed = true
        val currentController = router!!.backstack[0].controller
        // When resident selection is the root, the result is marked cancelled before back is
        // processed.
        if (currentController is ResidentSelectionController) {
            setResult(RESULT_CANCELED)
        }
        // If the router pops a controller, the activity stays open. Otherwise the default back
        // handling finishes it.
        if (router!!.handleBack()) {
            return
        }

        super.onBackPressed()
    }

    /**
     * Routes back in the same way as onBackPressed but sets neither the global flag nor a
     * cancelled result. The resident cancel button calls it.
     */
    fun onDismissPressed() {
        if (router!!.handleBack()) {
            return
        }
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saved only once the helper exists, that is after onCreate got past building it.
        // setSavedStateArguments then rewrites the root controller's args, so the saved args
        // reflect the pending edits.
        if (taskEditHelper != null) {
            outState.putDoubleArray(TASK_EDIT_LAST_COORDINATE_ARRAY, lastPinCoordinates)
            outState.putString(TASK_EDIT_LAST_SELECTED_PLACE, lastSelectedPlace)
            outState.putString(TASK_EDIT_LAST_EDITED_DESCRIPTION, lastDescriptionText)
            setSavedStateArguments()
        }
        activityResultsBridge.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the three pending values. The router brings back its own backstack separately
        // through attachRouter in onCreate.
        lastDescriptionText =
            savedInstanceState.getString(TASK_EDIT_LAST_EDITED_DESCRIPTION)
        lastSelectedPlace = savedInstanceState.getString(TASK_EDIT_LAST_SELECTED_PLACE)
        lastPinCoordinates = savedInstanceState.getDoubleArray(TASK_EDIT_LAST_COORDINATE_ARRAY)
        activityResultsBridge.restoreState(savedInstanceState)
    }

    override fun permissionAndResult(): Pair<PermissionResultDispatcher, ActivityResultBridge> {
        // Hands out the two bridges as a pair, for code that routes permission or activity results
        // through this activity.
        return activityPermissionsBridge to activityResultsBridge
    }

    /**
     * Rewrites the base controller args with the pending edits so they survive a state save.
     */
    private fun setSavedStateArguments() {
        // Only the root transaction is rewritten, and only when it is a
        // TaskEditDetailsRootController. Each matching type clears the args and refills them from
        // a newly built starter.
        val requestTransactions = router!!.backstack
        if (requestTransactions.isEmpty()) {
            Timber.e("No transactions in edit backstack!")
            return
        }

        val baseRequestTransaction = requestTransactions.get(0)
        if ((baseRequestTransaction.controller is TaskEditDetailsRootController)
            .not()
        ) {
            Timber.e("Unexpected controller for edits")
            return
        }

        val baseArgs: Bundle = baseRequestTransaction.controller.args
        val task = getTargetProgressItem()!!

        val type = getEditType(baseArgs)
        // Example: for a place edit with lastSelectedPlace P and no pin, the args are rebuilt with
        // P as the place and null coordinates, because both override flags are true. Types not
        // listed keep their original args.
        when (type) {
            "TASK_EDIT_REMINDER_START_SCHEDULE_BUNDLE_VALUE" -> {
                baseArgs.clear()
                val bundle = scheduleEditStarter(
                    task, 14,
                    "TASK_EDIT_REMINDER_START_SCHEDULE_BUNDLE_VALUE"
                ).startBundle
                baseArgs.putAll(bundle)
            }
            "TASK_EDIT_PLACE_BUNDLE_VALUE" -> {
                baseArgs.clear()
                val bundle = placeEditStarter(
                    task, lastSelectedPlace,
                    true, lastPinCoordinates, true
                ).startBundle
                baseArgs.putAll(bundle)
            }
            "TASK_EDIT_DUE_SCHEDULE_BUNDLE_VALUE" -> {
                baseArgs.clear()
                val bundle = scheduleEditStarter(
                    task, 12,
                    "TASK_EDIT_DUE_SCHEDULE_BUNDLE_VALUE"
                ).startBundle
                baseArgs.putAll(bundle)
            }
            "TASK_EDIT_START_SCHEDULE_BUNDLE_VALUE" -> {
                baseArgs.clear()
                val bundle = scheduleEditStarter(
                    task, 5,
                    "TASK_EDIT_START_SCHEDULE_BUNDLE_VALUE"
                ).startBundle
                baseArgs.putAll(bundle)
            }
            "TASK_EDIT_REMINDER_DUE_SCHEDULE_BUNDLE_VALUE" -> {
                baseArgs.clear()
                val bundle = scheduleEditStarter(
                    task, 15,
                    "TASK_EDIT_REMINDER_DUE_SCHEDULE_BUNDLE_VALUE"
                ).startBundle
                baseArgs.putAll(bundle)
            }
        }
    }

    /**
     * Builds the callback that reports the result of an edit using the given messages.
     */
    private fun vendOnEdit(
        @StringRes pushExpected: Int,
        @StringRes resultString: Int,
    ): EditResultCallback {
        // Success finishes with pushExpected's text and passes the metrics as result extras.
        // Failure unlocks and shows resultString in a toast. Cancel only unlocks. Each handler
        // passes its own pair of string ids.
        return object : EditResultCallback {
            override fun onEditAttemptCompleted(property: String, succeeded: Boolean, metricsData: Map<String, String>?) {
                if (succeeded) {
                    onEditSuccess(getString(pushExpected), metricsData)
                } else {
                    onEditFailure(getString(resultString))
                }
            }

            override fun onEditCancelled(property: String) {
                // A cancelled edit only unlocks the UI. The activity stays open on the current
                // screen.
                runOnUiThread_safe { setLockedMode(false) }
            }
        }
    }

    fun onEditSuccess(message: String, modifiedProperties: Map<String, String>?) {
        // Each entry of the metrics map becomes a string extra on the result intent, next to the
        // message.
        finishWithSuccessMessage(message, modifiedProperties)
    }

    fun onEditFailure(message: String) {
        // A failure leaves the activity open and unlocked, so another attempt can be made.
        runOnUiThread_safe { setLockedMode(false) }
        showErrorMessage(message)
    }

    fun closeEditor() {
        // The helper is torn down before finishing, as on the success path. The safe call skips
        // teardown if the helper was never built.
        taskEditHelper?.destroyBase()
        finish()
    }

    private fun vendDefaultParams(): ActionButtonState {
        // Each call builds a new state object. Its click routes back through onClick with
        // manualSaveButton, so onClick's identity check matches.
        val params = ActionButtonState()
        params.onClickAction = Runnable { onClick(manualSaveButton) }
        params.iconResId = R.drawable.ic_save
        return params
    }

    fun showCustomCameraRationale() {
        androidPermissions.showRationaleDialog()
    }

    fun showCustomAudioRationale() {
        androidPermissions.showRationaleDialog()
    }

    override fun hasLocationPermission(): Boolean {
        return androidPermissions.hasLocationPermission()
    }

    override fun hasCameraPermission(): Boolean {
        return androidPermissions.hasCameraPermission()
    }

    override fun hasAudioRecordingPermission(): Boolean {
        return androidPermissions.hasAudioPermission()
    }

    override fun requestLocationPermission(receiver: PermissionsReceiver) {
        // The receiver is stored in a shared map keyed by permission name. A second request for
        // the same permission before the result arrives replaces the earlier receiver.
        PermissionsActivity.permissionRequests[Manifest.permission.ACCESS_FINE_LOCATION] =
            receiver
        androidPermissions.requestLocationPermission()
    }

    override fun requestCameraPermission(receiver: PermissionsReceiver) {
        PermissionsActivity.permissionRequests[Manifest.permission.CAMERA] = receiver
        androidPermissions.requestCameraPermission()
    }

    override fun requestAudioRecordingPermission(receiver: PermissionsReceiver) {
        PermissionsActivity.permissionRequests[Manifest.permission.RECORD_AUDIO] = receiver
        androidPermissions.requestAudioPermission()
    }

    override fun requestMultiplePermissions(
        receiver: PermissionsReceiver,
        vararg permissions: String
    ) {
    }

    override fun permissionActivity(): AppCompatActivity {
        return this
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results go to the dispatcher first. After that, only the first permission and first
        // grant are read; for example, CAMERA granted notifies the stored CAMERA receiver with
        // true and removes it. With no stored receiver it returns quietly.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        activityPermissionsBridge.onPermissionsResult(requestCode, permissions, grantResults)
        if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            val pendingReceivers = PermissionsActivity.permissionRequests
            val receiver = pendingReceivers[permissions[0]] as PermissionsReceiver? ?: return
            pendingReceivers.remove(permissions[0])
            receiver.onPermissionResult(
                permissions[0],
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            )
        }
    }

    /**
     * Grab the underlying model object for the task we're editing
     * Requires the editor to have been properly initialized
     */
    private fun getTargetProgressItem(): SPProgressItem? {
        // The cast is nullable, so a missing model gives null, but a model of another type still
        // throws.
        return ModelProvider.modelForId(getTargetTaskId()) as SPProgressItem?
    }

    /**
     * Fetch the document id of the task the user is editing.
     * This will be null if the editor didn't open correctly.
     */
    private fun getTargetTaskId(): String? {
        // Throws if the activity was started without any extras.
        val extras = intent.extras!!
        return extras.getString(TASK_EDIT_TASK_ID_KEY)
    }

    private fun getTargetTaskType(): String? {
        val task = getTargetProgressItem()!!
        return task.type
    }

    private fun getTargetCategoryId(): String? {
        val task = getTargetProgressItem()!!
        return task.getCategoryId()
    }

    private fun getTargetSubcategory(): String? {
        val task = getTargetProgressItem()!!
        return task.getSubCategoryId()
    }

    /**
     * Requires a current completion step. Returns null when the step has no configuration or no
     * selectionTemplateId.
     */
    private fun getTargetSelectedRating(): String? {
        val configurationInfo =
            getTargetProgressItem()!!.currentCompletionStep!!.configurationInfo
        return if (configurationInfo != null) (configurationInfo["selectionTemplateId"] as String?) else null
    }

    private fun getTargetSelectedFormId(): String? {
        val configurationInfo =
            getTargetProgressItem()!!.currentCompletionStep!!.configurationInfo
        return if (configurationInfo != null) (configurationInfo["formTemplateId"] as String?) else null
    }

    /**
     * Reads the edit type, falling back to the non-edit controller value.
     */
    private fun getEditType(bundle: Bundle): String? {
        // Example: media bundles have no TASK_EDIT_TYPE_KEY, so the non-edit controller value is
        // returned. A bundle with neither key gives null.
        val editType = bundle.getString("TASK_EDIT_TYPE_KEY")
        if (editType != null) {
            return editType
        }
        return bundle.getString(TASK_EDIT_NON_EDIT_CONTROLLER_KEY)
    }

    private fun setCacheContext(enabled: Boolean) {
        // Called with true in onCreate before any lookups, and with false in onDestroy.
        if (enabled) {
            ModelProvider.newContextForId(CACHE_CONTEXT)
        } else {
            ModelProvider.clearContextWithId(CACHE_CONTEXT)
        }
    }

    /**
     * Configure the toolbar menu options / behavior given the current edit type.
     */
    private fun configureToolbarForEditType() {
        val extras = intent.extras!!

        // Only description edits and category-and-workspace edits change the toolbar. Every other
        // type keeps the default toolbar.
        when (getEditType(extras)) {
            "TASK_EDIT_DESCRIPTION_BUNDLE_VALUE" -> {
                configureDescriptionEditToolbar()
            }
            "TASK_EDIT_CATEGORY_AND_WORKSPACE_BUNDLE_VALUE" -> {
                configureCategoryAndWorkspaceToolbar()
            }
        }
    }

    /**
     * Navigating back from category selection reopens the workspace edit for the task.
     */
    private fun configureCategoryAndWorkspaceToolbar() {
        // Back from this screen finishes it and starts a workspace edit for the same task, with
        // the handled-by-activity flag set to false.
        getToolbar().setNavigationOnClickListener {
            finish()
            startActivity(
                startTaskEdit(
                    this,
                    intent.extras!!.getString(TASK_EDIT_TASK_ID_KEY),
                    EditType.Workspace,
                    false
                )
            )
        }
    }

    /**
     * Prepare the toolbar to show save for description editing.
     */
    private fun configureDescriptionEditToolbar() {
        // Insert save button to toolbar
        val toolbar = getToolbar()
        // Inflates the menu and shows the save item. The item is styled with the regular font, and
        // refreshToolbarForDescriptionEdit then enables and colours it from the current text.
        toolbar.inflateMenu(R.menu.task_edit_toolbar_menu)
        descriptionSaveItem = toolbar.menu.findItem(R.id.action_task_edit_save_description)
        descriptionSaveItem!!
            .setVisible(true)
            .setEnabled(true)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        // Style save text
        val text = descriptionSaveItem!!.title.toString()

        val builder = SpannableStringBuilder(text)
        // The span covers the whole title, because end is set to its length before the typeface is
        // applied.
        textEditor.end = builder.length
        textEditor.target = builder

        val typefaceText =
            ResourcesCompat.getFont(toolbar.context, R.font.core_regular)!!
        textEditor.applyTypeface(typefaceText)

        // Set updated title
        descriptionSaveItem!!.title = builder

        // Menu clicks go through the companion helper, which consumes only the save item.
        toolbar.setOnMenuItemClickListener { item -> onToolbarMenuItemClick(this, item) }
        refreshToolbarForDescriptionEdit()
    }

    /**
     * Refreshes the description save action. Saving is only possible when the edited text
     * diverges from the stored value.
     */
    private fun refreshToolbarForDescriptionEdit() {
        // Does nothing until configureDescriptionEditToolbar has found the save item.
        if (descriptionSaveItem == null) {
            return
        }

        val color: Int
        val task = getTargetProgressItem()
        var shouldEnable = false
        if (task == null) {
            shouldEnable = false
            Timber.e("Cannot find progress item for objective text comparison")
            descriptionSaveItem!!.isEnabled = shouldEnable
            return
        }

        // Example: if the edited text differs from the stored text and has content, save is
        // enabled; equal text disables it; changed text without content enables save only when the
        // task has objective images.
        val storedText = task.objectiveText
        if (!com.facebook.imageutils.UiHelpers.areEqual(storedText, lastDescriptionText)) {
            if (task.hasObjectiveImages()) {
                shouldEnable = true
            } else {
                shouldEnable = com.facebook.imageutils.UiHelpers.hasText(lastDescriptionText)
            }
            descriptionSaveItem!!.isEnabled = shouldEnable
        } else {
            descriptionSaveItem!!.isEnabled = false
        }

        val builder = SpannableStringBuilder(descriptionSaveItem!!.title)
        // The colour follows shouldEnable, which stays false on the equal-text branch, so a
        // disabled item is also drawn gray.
        color = if (shouldEnable) {
            // Light text indicates saving is currently possible
            android.R.color.white
        } else {
            // Gray text indicates saving is currently not possible
            R.color.text_gray_secondary
        }

        val textEditor = textEditor
        textEditor.end = builder.length
        textEditor.target = builder

        val disabledColor = ResourcesCompat.getColor(resources, color, theme)
        textEditor.applyColor(disabledColor)

        descriptionSaveItem!!.title = builder
    }

    /**
     * Display the bottom manual save button if applicable for the current edit type.
     */
    private fun setSaveButtonState(isManuaActionRequired: Boolean, isActionAvailable: Boolean) {

        // For a place edit, (true,false) binds the styled button and then hides it, and
        // (true,true) shows it enabled. For other types the button is hidden first and shown only
        // when action is both required and available.
        val editTypeValue = getEditType(intent.extras!!)
        if (editTypeValue == null) {
            Timber.e("Cannot show or hide saved button - no bundle extras")
            return
        }

        // Default styled saving text
        val builder: SpannableStringBuilder?
        if ("TASK_EDIT_PLACE_BUNDLE_VALUE" == editTypeValue) {
            manualSaveButton!!.visibility = View.VISIBLE

            builder = SpannableStringBuilder(getString(R.string.task_edit_activity_builder))
        } else {
            manualSaveButton!!.visibility = View.GONE
            builder = null
        }
        if (builder != null) {
            val editor = textEditor
            editor.end = builder.length
            editor.target = builder

            val typefaceText = ResourcesCompat.getFont(manualSaveButton!!.context, R.font.core_regular)

            editor.applyTypeface(typefaceText!!)

            val styledText = editor.target

            val options = vendDefaultParams()

            // With manual action required, the button is enabled only while a save is available.
            options.useCustomEnabled = isManuaActionRequired
            // The enabled state comes from isActionAvailable only when isManuaActionRequired turns
            // custom enabling on.
            options.customEnabled = isActionAvailable
            options.label = styledText
            options.badgeResId = R.color.grey_dark_06

            manualSaveButton!!.bind(options)
        }

        if (isManuaActionRequired) {
            manualSaveButton!!
                .visibility = if (isActionAvailable) View.VISIBLE else View.GONE
        }
    }

    private fun setLockedMode(isLocked: Boolean) {
        // While locked, the overlay gets a click listener that only logs, so it takes taps meant
        // for the views beneath. Unlocking removes the listener and hides the overlay and spinner.
        this.isLocked = isLocked
        if (!this.isLocked) {
            inputDisableView!!.visibility = View.GONE
            inputDisableView!!.setOnClickListener(null)
            progressSpinner!!.visibility = View.GONE
        } else {
            inputDisableView!!.visibility = View.VISIBLE
            inputDisableView!!.setOnClickListener { Timber.v("Input is locked...") }
            progressSpinner!!.visibility = View.VISIBLE
        }
    }

    /**
     * Used to return the controller's result
     */
    private fun finishWithSuccessMessage(message: String, resultBundle: Map<String, String?>?) {
        // The result carries the message under "message", each modified property as a string
        // extra, and the handled-by-activity flag copied from the launch intent with a default of
        // true.
        val resultIntent = Intent()
        resultIntent.putExtra("message", message)
        if (resultBundle != null) {
            for (entry in resultBundle.entries) {
                resultIntent.putExtra(entry.key, entry.value)
            }
        }
        resultIntent.putExtra(
            RESULT_SHOULD_BE_HANDLED_BY_ACTIVITY_KEY,
            intent.getBooleanExtra(RESULT_SHOULD_BE_HANDLED_BY_ACTIVITY_KEY, true)
        )
        setResult(RESULT_OK, resultIntent)

        // Teardown and finish run together on the UI thread, so the helper is destroyed right
        // before the activity closes.
        runOnUiThread_safe {
            taskEditHelper!!.destroyBase()
            finish()
        }
    }

    private fun showErrorMessage(resultMessage: String) {
        // Posted to the UI thread with a long duration, so it may still be showing after the
        // activity finishes.
        runOnUiThread_safe {
            Toast.makeText(this, resultMessage, Toast.LENGTH_LONG).show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScheduleConfirmationDialogEvent(event: ScheduleConfirmationDialogEvent) {

        // ERROR toasts and closes. CANCEL closes without saving. Any other type saves with that
        // type as the event type, and pendingSchedule must be present for that save.
        when (event.eventType) {
            ScheduleEventType.ERROR -> {
                Timber.e("Schedule Confirmation Dialog returned error. Aborting Schedule change!")
                handleScheduleError()
            }
            ScheduleEventType.CANCEL -> {
                // Dismiss activity
                finish()
            }
            else -> {
                // Schedule Changed
                onTryScheduleSave(event.pendingSchedule!!, event.eventType)
            }
        }
    }

    private fun showScheduleConfirmationDialog(type: ScheduleDialogTypeValues.Prompt) {
        // Shows the confirmation dialog. The user's choice comes back later as a
        // ScheduleConfirmationDialogEvent.
        val dialog =
            ScheduleConfirmationDialog.newInstance(type.args)
        dialog.show(supportFragmentManager, "scheduleConfirmationDialog")
    }

    // OnClickListener Impl
    override fun onClick(v: View?) {
        // Save button is wired via BottomActionButton's In-button callback
        if (v === manualSaveButton) {
            // Reached only through the bound button's click Runnable. Other views passed in do
            // nothing.
            onManualSaveClicked()
        }
    }

    /**
     * Only place edits have a manual save. If the task has a non-empty assetIds list, the
     * asset-link dialog asks first; otherwise the save runs at once. A value for assetIds that is
     * not an ArrayList makes the cast throw.
     */
    private fun onManualSaveClicked() {
        val extras = intent.extras!!
        val type = getEditType(extras)
        if (type == null) {
            Timber.e("Edit type unavailable; can't save edit!")
            return
        }

        val task = getTargetProgressItem()
        if (task == null) {
            Timber.e("Could not get targetProgressItem, editType=%s", type)
            return
        }

        when (type) {
            "TASK_EDIT_PLACE_BUNDLE_VALUE" -> {
                val assetData = task.getAssetData()
                if (assetData != null && !(assetData["assetIds"] as ArrayList<*>).isEmpty()) {
                    val args = TwoButtonDialogArgs(
                        R.string.task_edit_activity_6,
                        R.string.task_edit_activity_5,
                        R.string.task_edit_activity_3,
                        R.string.multi_callback_handler_neutral_res_id,
                        R.style.B
                    )
                    val dialog =
                        AssetLinkRemoveDialog.newInstance(
                            args
                        )
                    // With isWorkspaceChange still false, the dialog's positive button runs
                    // onTryPlaceSave and its negative button unlocks.
                    dialog.setListener(this)
                    dialog.show(supportFragmentManager, "movedAssetLink")
                } else {
                    onTryPlaceSave()
                }
            }
            else -> {
                Timber.e("Manual save should NOT be visible!")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is forwarded to the results bridge after the base class has seen it.
        super.onActivityResult(requestCode, resultCode, data)

        // Dispatch to the results bridge
        activityResultsBridge.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskCategorizationChanged(event: TaskEditCategorizationSelectEvent) {
        if (isLocked) {
            return
        }

        setLockedMode(true)

        // Locked before any work, so repeated selections are ignored. A workspace id in the intent
        // means the combined flow: the task is reloaded, linked assets trigger the removal dialog,
        // and no assets means a direct save. Without it, the categorization goes through the
        // helper.
        categoryID = event.categoryId
        subcategoryID = event.subcategoryId
        workspaceID = intent.extras!!.getString(TASK_EDIT_WORKSPACE_ID)
        if(workspaceID != null) {
            task = ModelFactory
                .modelForDocumentId(intent.extras!!.getString(
                    TASK_EDIT_TASK_ID_KEY)) as SPProgressItem?
            if(task == null) {
                return
            }

                // Missing asset data or a missing "assetIds" entry is treated as no linked assets.
                val existingAssetDocIds = task!!.getAssetData()?.get("assetIds") as ArrayList<*>?
                if (existingAssetDocIds != null && !existingAssetDocIds.isEmpty()) {
                    // there are assets associated with task; ask before removing them
                    isWorkspaceChange = true
                    // isWorkspaceChange is already true, so the positive button saves workspace
                    // and category from the stored fields.
                    val args = TwoButtonDialogArgs(
                        R.string.task_edit_details_root_controller_two_button_dialog_params,
                        R.string.task_edit_activity_5,
                        R.string.task_edit_activity_2,
                        R.string.multi_callback_handler_neutral_res_id,
                        R.style.TaskEditDetailsRootControllerOneButtonDialogParams
                    )
                    val dialog = AssetLinkRemoveDialog.newInstance(args)
                    dialog.setListener(this)
                    dialog.show(supportFragmentManager, "removeAssetLink")
                } else {
                    // This save returns a status directly instead of using a callback. The
                    // activity finishes, and the outcome is then posted as a MessageEvent for
                    // another subscriber to show.
                    val changeStatus = taskEditHelper!!.saveTaskWorkspaceAndCategory(
                        task!!,
                        workspaceID,
                        event.categoryId,
                        event.subcategoryId
                    )
                    taskEditHelper!!.destroyBase()
                    finish()
                    if (changeStatus) {
                        EventBus.getDefault()
                            .post(
                                MessageEvent(
                                    R.string.task_edit_activity_8,
                                    R.color.core_green_light,
                                    MessageDuration.SHORT, null
                                )
                            )
                    } else {
                        EventBus.getDefault()
                            .post(
                                MessageEvent(
                                    R.string.task_detail_fragment_snack_bar_event_2,
                                    R.color.core_green_light,
                                    MessageDuration.LONG, null
                                )
                            )
                    }
                }

        } else {
            // The result arrives through the vendOnEdit callback, which finishes the activity on
            // success or unlocks it on failure.
            taskEditHelper!!.postCategorizationUpdate(
                event.categoryId,
                event.subcategoryId,
                event.setTaskToUrgent,
                vendOnEdit(R.string.task_edit_activity_vend_on_edit_2, R.string.task_edit_activity_vend_on_edit_3)
            )
            // Requested right after the categorization update, with its own callback. Null info
            // does nothing.
            handleDefaultDocumentation(event.defaultDocumentationInfo)
        }
    }

    /**
     * Example: "form" with template T posts form with formTemplateId T; "rating" with T posts
     * rating with selectionTemplateId T. Form or rating without a template posts nothing, and any
     * other type posts with no configuration.
     */
    private fun handleDefaultDocumentation(defaultDocumentationInfo: CompletionStepInfoPair?) {
        if (defaultDocumentationInfo == null) {
            return
        }
        
        val getDocumentationOptionsInfo = defaultDocumentationInfo
        val type = getDocumentationOptionsInfo.type
        val templateId = getDocumentationOptionsInfo.templateId

        if (type == null) {
            return
        }

        if (com.facebook.imageutils.UiHelpers.areEqual(type, "form")) {
            if (templateId == null) {
                return
            }
            val configuration = HashMap<String, Any>()
            configuration["formTemplateId"] = templateId
            taskEditHelper!!.postDocumentationUpdate(
                "form", configuration,
                vendOnEdit(R.string.task_edit_activity_vend_on_edit_4, R.string.task_edit_activity_vend_on_edit_5)
            )
            return
        } else if (com.facebook.imageutils.UiHelpers.areEqual(type, "rating")) {
            if (templateId == null) {
                return
            }
            val configuration = HashMap<String, Any>()
            configuration["selectionTemplateId"] = templateId
            taskEditHelper!!.postDocumentationUpdate(
                "rating", configuration,
                vendOnEdit(R.string.task_edit_activity_vend_on_edit_4, R.string.task_edit_activity_vend_on_edit_5)
            )
            return
        }

        taskEditHelper!!.postDocumentationUpdate(
            type, null,
            vendOnEdit(R.string.task_edit_activity_vend_on_edit_4, R.string.task_edit_activity_vend_on_edit_5)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskScheduleChanged(event: ScheduleSelectionEvent) {
        if (isLocked) {
            return
        }
        // Locked until the dialog outcome or the save callback settles the change.
        setLockedMode(true)

        determineIfShouldShowSchedulePrompt(event)
    }

    /**
     * Three outcomes: Prompt shows the confirmation dialog and waits for its event; NoPrompt saves
     * at once as a TASK event; anything else is an error that toasts and finishes. The target task
     * id must be present.
     */
    private fun determineIfShouldShowSchedulePrompt(event: ScheduleSelectionEvent) {
        val taskId = getTargetTaskId()
        val result = taskEditHelper!!.getScheduleConfirmationDialogType(taskId!!, event)

        if (result is ScheduleDialogTypeValues.Prompt) {
            showScheduleConfirmationDialog(result)
            return
        }

        if (result is ScheduleDialogTypeValues.NoPrompt) {
            onTryScheduleSave(event.pendingSchedule, ScheduleEventType.TASK)
            return
        }

        handleScheduleError()
    }

    private fun handleScheduleError() {
        // Shows the generic failure message and closes without saving anything.
        showErrorMessage(getString(R.string.task_edit_activity_show_error_message_2))
        finish()
    }

    private fun onTryScheduleSave(pendingSchedule: PendingSchedule, eventType: ScheduleEventType) {
        Timber.d("onTryScheduleSave() called")
        // Success closes with the task_edit_activity_10 message. Failure reuses the same error
        // text that handleScheduleError shows.
        taskEditHelper!!.postScheduleUpdate(
            pendingSchedule, eventType,
            vendOnEdit(
                R.string.task_edit_activity_10,
                R.string.task_edit_activity_show_error_message_2
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPTESelectionChanged(event: PTESelectionChanged) {
        if (isLocked) {
            return
        }
        setLockedMode(true)

        // Entry permission and entry instructions from the event are written in one update, and
        // the lock is held until the callback answers.
        val pte = event.permission
        val entryInstructions = event.entryInstructions
        taskEditHelper!!.postPTEUpdate(
            pte, entryInstructions,
            vendOnEdit(R.string.task_edit_activity_vend_on_edit_11, R.string.task_edit_activity_vend_on_edit_12)
        )
    }

    /**
     * Workspace changes may also move the task to a matching category, or open category
     * selection when no category matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskWorkspaceChanged(item: WorkSpaceSelectionItem) {
        // Not guarded by isLocked. The task is reloaded by id; if it cannot be found, the handler
        // returns without closing.
        task = ModelFactory
            .modelForDocumentId(intent.extras!!.getString(
                TASK_EDIT_TASK_ID_KEY)) as SPProgressItem?
        if(task == null) {
            return
        }
        val taskWorkSpace = task!!.getWorkSpaceId()
        workspaceID = item.rowId
        val taskCategory = task!!.getCategoryId()
        val taskSubcategory = task!!.getSubCategoryId()

        val model = task!!.locationRoot
        val categoryModel = model?.categories
        // getMatchingCategoryIDs maps the current category and subcategory into the new workspace.
        // A task without a location root or categories gives null, which leads to the category
        // picker branch.
        val categoryIDs = categoryModel
            ?.getMatchingCategoryIDs(
                taskWorkSpace,
                workspaceID,
                taskCategory,
                taskSubcategory
            )

        // Projects save only the workspace and close, then post the outcome as a MessageEvent,
        // whatever categories matched.
        if(task!!.isProject) {
           val changeStatus = taskEditHelper!!.saveTaskWorkspace(task!!, workspaceID)
            taskEditHelper!!.destroyBase()
            finish()
            if (changeStatus) {
                EventBus.getDefault()
                    .post(
                        MessageEvent(
                            R.string.task_edit_activity_9,
                            R.color.core_green_light,
                            MessageDuration.SHORT, null
                        )
                    )
            } else {
                EventBus.getDefault()
                    .post(
                        MessageEvent(
                            R.string.task_detail_fragment_snack_bar_event_2,
                            R.color.core_green_light,
                            MessageDuration.LONG, null
                        )
                    )
            }

        }else if (categoryIDs.isNullOrEmpty()) {
                // no category matches the new workspace, so let the user pick one
                startActivity(
                    TaskEditActivity.startTaskEditForCategoryAndWorkspace(
                        this, task!!, workspaceID,
                        false
                    )
                )
               finish()
        } else {
                // Index 0 is the category. Index 1 is the subcategory only when exactly two ids
                // come back. Example: [C, S] sets C and S; [C] sets C with no subcategory.
                categoryID = categoryIDs[0]
                subcategoryID = if (categoryIDs.size == 2) categoryIDs[1] else null
                // Linked assets open the removal dialog with isWorkspaceChange set, so the
                // positive button saves workspace and category from the fields just assigned.
                val existingAssetDocIds = task!!.getAssetData()?.get("assetIds") as ArrayList<*>?
                if (existingAssetDocIds != null && !existingAssetDocIds.isEmpty()) {
                    // there are assets associated with task; ask before removing them
                    isWorkspaceChange = true
                    val args = TwoButtonDialogArgs(
                        R.string.task_edit_activity_7,
                        R.string.task_edit_activity_5,
                        R.string.task_edit_activity_4,
                        R.string.multi_callback_handler_neutral_res_id,
                        R.style.TaskEditDetailsRootControllerOneButtonDialogParams
                    )
                    val dialog = AssetLinkRemoveDialog.newInstance(args)
                    dialog.setListener(this)
                    dialog.show(supportFragmentManager, "removeAssetLink")
                } else {
                    val changeStatus: Boolean
                    // Uses the WithoutChangeLog variant here, whereas the dialog's positive button
                    // and the category flow use saveTaskWorkspaceAndCategory.
                    changeStatus = taskEditHelper!!.saveTaskWorkspaceAndCategoryWithoutChangeLog(
                         task!!, workspaceID, categoryID,
                        subcategoryID
                        )
                    taskEditHelper!!.destroyBase()
                    finish()

                    if (changeStatus) {
                        EventBus.getDefault()
                            .post(
                                MessageEvent(
                                    R.string.task_edit_activity_9,
                                    R.color.core_green_light,
                                    MessageDuration.SHORT, null
                                )
                            )
                    } else {
                        EventBus.getDefault()
                            .post(
                                MessageEvent(
                                    R.string.task_detail_fragment_snack_bar_event_2,
                                    R.color.core_green_light,
                                    MessageDuration.LONG, null
                                )
                            )
                    }
                }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserForTaskEditSelected(model: UserViewModel) {
        if (isLocked) {
            return
        }
        setLockedMode(true)

        var assigneeUserId: String? = null

        // Determine if selected Id is "Unassigned"
        val isUnassigneee = com.facebook.imageutils.UiHelpers.areEqual(model.rowId, "unassigned")

        var assigneeTeamId: String? = null

        var overridingAssignQueue: ArrayList<String>? = null

        // This flow handles three potential cases
        // 0. Unassigned user is selected
        // 1. Team is selected
        // 2. User (with or without a team) is selected
        if (model.isTeam) { // Case 1
            assigneeTeamId = model.rowId

            assigneeUserId = null // no team members have been selected
            Timber.v("Setting new assignee user to 'unassigned'")
            Timber.v("Setting new assignee team to [%s]", assigneeTeamId)
            // The list returned here is passed on to postAssigneeUpdate together with the chosen
            // user and team.
            overridingAssignQueue = taskEditHelper!!
                .pushTasksForProjectTeamUpdate(null, assigneeTeamId)
        } else if (isUnassigneee) { // Case 0
            Timber.v("Setting new assignee user to 'unassigned'")
            Timber.v("Setting new assignee team to 'unassigned'")
            overridingAssignQueue = taskEditHelper!!
                .pushTasksForProjectTeamUpdate(null, null)
        } else { // Case 2
            // If a user from team member  is selected
            if (model.isTeamMember) {
                assigneeUserId = model.rowId
                // The team comes from the last team sub-navigation. Without one, it stays null.
                assigneeTeamId = currentTeamMemberTeamId
                Timber.v(
                    "Setting new assignee user to [%s]",
                    assigneeUserId
                )
                Timber.v(
                    "Setting new assignee team to [%s]",
                    assigneeTeamId
                )
                overridingAssignQueue = taskEditHelper!!
                    .pushTasksForProjectTeamUpdate(assigneeUserId, assigneeTeamId)
            } else {
                assigneeUserId = model.rowId
                assigneeTeamId = null// since the user doesn't have a team

                Timber.v(
                    "Setting new assignee user to [%s]",
                    assigneeUserId
                )
                Timber.v("Setting new assignee team to 'unassigned'")
                overridingAssignQueue = taskEditHelper!!
                    .pushTasksForProjectTeamUpdate(assigneeUserId, assigneeTeamId)
            }
        }

        val isEntitledTeamManagement = TeamEntitlements.instance.isTeamManagementEnabled()
        val overridingMessage: Int
        // A plain user, or any pick when team management is entitled, gets overriding_message_2. A
        // team or team member pick without that entitlement gets overriding_message.
        if ((!model.isTeam && !model.isTeamMember) || isEntitledTeamManagement) {
            overridingMessage = R.string.task_edit_activity_overriding_message_2
        } else {
            overridingMessage = R.string.task_edit_activity_overriding_message
        }
        taskEditHelper!!.postAssigneeUpdate(
            assigneeUserId, assigneeTeamId,
            vendOnEdit(overridingMessage, R.string.task_edit_activity_vend_on_edit),
            overridingAssignQueue
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskCategorizationSubnavSelected(event: TaskEditCategorizationSubnavEvent) {
        var controller: Controller
        var transaction: RouterTransaction
        // Pushes a subcategory screen in WORK_TYPE_DETAIL mode for the tapped category. The task's
        // current subcategory stays selected, and lastSelectedPlace is carried along.
        val bundle = TaskEditDetailsRootController.bundleForSubcategory(
            event.categoryId,
            getTargetSubcategory(),
            "WORK_TYPE_DETAIL",
            event.categoryDisplayName,
            getTargetProgressItem()!!.locationRoot!!.docId()!!, false, lastSelectedPlace
        )
        controller = TaskEditDetailsRootController(bundle)
        transaction = RouterTransaction.with(controller)
        transaction.popChangeHandler(ScreenChangeHandler())
        transaction.pushChangeHandler(ScreenChangeHandler())
        router!!.pushController(transaction)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaceSelectionChooseNewAssetEvent(event: PlaceSelectionNewAssetEvent) {
        //Persist the selection and show the choose existing asset list
        // and the asset category selection.
        val selectedPlaceId = event.selectedPlace
        // The place is stored before the null check, so a null selection also clears
        // lastSelectedPlace before the error toast.
        lastSelectedPlace = selectedPlaceId
        if (selectedPlaceId == null) {
            showErrorMessage(getString(R.string.task_edit_activity_show_error_message))
            return
        }

        val task = getTargetProgressItem()!!
        // Asset type ids come from the location's category mapping: subcategory first, then
        // category, otherwise an empty list.
        val domainMapModel = CategoryAssetTypeMapper(task.locationRoot!!.docId()!!)
        var mappedCategories: List<String>
        mappedCategories = if (task.getSubCategoryId() != null) {
            domainMapModel.assetTypeIdsFor(task.getSubCategoryId())
        } else if (task.getCategoryId() != null) {
            domainMapModel.assetTypeIdsFor(task.getCategoryId())
        } else {
            Collections.emptyList()
        }
        // Opened with the chosen place and the task's current asset ids; the final argument is
        // true, as in the category-driven picker.
        var arg = TaskAssetSelectionParentArgs(
            mappedCategories, event.selectedPlace,
            task.locationRoot!!.docId()!!,
            task.getAssetDocIds(),
            null,
            true
        )
        val controller = TaskAssetSelectionParentController.newInstance(arg)
        val transaction = RouterTransaction.with(controller)
        transaction.popChangeHandler(ScreenChangeHandler())
        transaction.pushChangeHandler(ScreenChangeHandler())
        router!!.pushController(transaction)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCategorySelectionChooseNewAssetEvent(event: CategorySelectionNewAssetEvent) {
        val task = getTargetProgressItem()!!
        val domainMapModel = CategoryAssetTypeMapper(task.locationRoot!!.docId()!!)
        var mappedCategories: List<String>
        mappedCategories = if (task.getSubCategoryId() != null) {
            domainMapModel.assetTypeIdsFor(task.getSubCategoryId())
        } else if (task.getCategoryId() != null) {
            domainMapModel.assetTypeIdsFor(task.getCategoryId())
        } else {
            Collections.emptyList()
        }
        // onPlaceSelectionNewAssetSelectedEvent reads these fields once an asset is chosen. No
        // code here sets isCategoryChange back to false afterwards.
        isCategoryChange = true
        selectedCategoryId = event.selectedCategoryId
        selectedSubCategoryId = event.selectedSubCategoryId
        selectedIsTaskToUrgent = event.selectedSetTaskToUrgent
        var arg = TaskAssetSelectionParentArgs(
            mappedCategories, task.getPlaceId(),
            task.locationRoot!!.docId()!!,
            task.getAssetDocIds(),
            null,
            true
        )
        val controller = TaskAssetSelectionParentController.newInstance(arg)
        val transaction = RouterTransaction.with(controller)
        transaction.popChangeHandler(ScreenChangeHandler())
        transaction.pushChangeHandler(ScreenChangeHandler())
        router!!.pushController(transaction)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaceSelectionNewAssetSelectedEvent(event: AssetItemSelectedEvent) {
        // Determine if asset was selected
        var selectedAssetId: String? = event.selectedItemId
        // "noneAsset" means no asset, and is sent on as null.
        if (selectedAssetId == "noneAsset") {
            selectedAssetId = null
        }
        // Three routes: a category-driven pick saves category, subcategory, urgency and asset; a
        // picked asset object uses that asset's place; otherwise the place remembered from place
        // selection is used. selectedIsTaskToUrgent must be set on the category route.
        if (isCategoryChange as Boolean == true) {
            taskEditHelper!!.postCategoryAndAssetUpdate(
                selectedAssetId,
                selectedCategoryId, selectedSubCategoryId, selectedIsTaskToUrgent!!,
                vendOnEdit(R.string.task_edit_activity_vend_on_edit_2, R.string.task_edit_activity_vend_on_edit_3)
            )
        } else if (event.asset != null) {
            // Updating the user chosen asset. Asset may not be assigned to the task.
            taskEditHelper!!.postPlaceAndAssetUpdate(
                selectedAssetId, event.asset.placeId,
                vendOnEdit(R.string.task_edit_activity_vend_on_edit_9, R.string.task_edit_activity_vend_on_edit_10)
            )
        } else {
            taskEditHelper!!.postPlaceAndAssetUpdate(
                selectedAssetId, lastSelectedPlace,
                vendOnEdit(R.string.task_edit_activity_vend_on_edit_9, R.string.task_edit_activity_vend_on_edit_10)
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssigneeSelectionTeamSubNavEvent(event: AssigneeSelectionTeamSubNavEvent) {
        // Remembered so that onUserForTaskEditSelected can pair a chosen member with this team.
        currentTeamMemberTeamId = event.teamId

        val task = getTargetProgressItem()!!
        var location: BaseModel?
        location = task.locationRoot
        if (location == null) {
            return
        }
        // The current assignee, or "unassigned", and the current team are passed as the starting
        // selection for the member list.
        val bundle = TaskEditDetailsRootController.bundleForTeamMemberSelection(
            event.teamId, event.teamDisplayName,
            location.docId()!!,
            task.assignedToId ?: "unassigned", task.assignedToTeamId, false
        )
        val controller = TaskEditDetailsRootController(bundle)
        val transaction = RouterTransaction.with(controller)
        transaction.popChangeHandler(ScreenChangeHandler())
        transaction.pushChangeHandler(ScreenChangeHandler())
        router!!.pushController(transaction)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDescriptionTextEdited(event: DescriptionEditEvent) {
        // Every edit updates the stored text. The event then decides whether the save item is only
        // refreshed or the text is saved at once.
        lastDescriptionText = event.text
        if (event.shouldRefreshToolbar) {
            refreshToolbarForDescriptionEdit()
        } else {
            onAttemptDescriptionSave()
        }
    }

    private fun onAttemptDescriptionSave() {
        // Block multiple simultaneous writes
        if (isLocked) {
            return
        }
        // The lock is cleared by the callback on failure or cancel; on success the activity
        // finishes with the vend_on_edit_8 message.
        setLockedMode(true)
        taskEditHelper!!.postObjectiveTextUpdate(
            lastDescriptionText,
            vendOnEdit(R.string.task_edit_activity_vend_on_edit_8, R.string.task_edit_activity_show_error_message_2)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskDocumentationChanged(item: DocumentationItem) {
        // Rating and form rows open a selection screen preselected with the task's current
        // template. Any other row is saved directly as the documentation type, with no
        // configuration.
        if (item.rowId == "rating") {
            val selection =
                TaskEditDetailsRootController.bundleForRatingSelection(
                    getTargetProgressItem()!!.locationRoot!!.docId()!!,
                    getTargetSelectedRating()
                )
            val transaction = RouterTransaction.with(TaskEditDetailsRootController(selection))
            transaction.pushChangeHandler(ScreenChangeHandler())
            transaction.popChangeHandler(ScreenChangeHandler())
            router!!.pushController(transaction)
        } else if (item.rowId == "form") {
            val selection =
                TaskEditDetailsRootController.bundleForFormSelection(
                    getTargetProgressItem()!!.locationRoot!!.docId()!!,
                    getTargetSelectedFormId()
                )
            val transaction = RouterTransaction.with(TaskEditDetailsRootController(selection))
            transaction.pushChangeHandler(ScreenChangeHandler())
            transaction.popChangeHandler(ScreenChangeHandler())
            router!!.pushController(transaction)
        } else {
            taskEditHelper!!.postDocumentationUpdate(
                item.rowId, null,
                vendOnEdit(R.string.task_edit_activity_vend_on_edit_4, R.string.task_edit_activity_vend_on_edit_5)
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFormSelectionClickEvent(formSelectionItem: FormSelectionItem) {
        // A form choice writes formTemplateId set to the row id. Unlike most handlers, this one
        // neither checks nor sets the lock.
        val configuration = HashMap<String, Any>()
        configuration["formTemplateId"] = formSelectionItem.rowId
        taskEditHelper!!.postDocumentationUpdate(
            "form",
            configuration,
            vendOnEdit(R.string.task_edit_activity_vend_on_edit_4, R.string.task_edit_activity_vend_on_edit_5)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRatingSelectionClickEvent(ratingSelectionItem: RatingSelectionItem) {
        // A rating choice writes selectionTemplateId set to the row id, also without touching the
        // lock.
        val configuration = HashMap<String, Any>()
        configuration["selectionTemplateId"] = ratingSelectionItem.rowId
        taskEditHelper!!.postDocumentationUpdate(
            "rating",
            configuration,
            vendOnEdit(R.string.task_edit_activity_vend_on_edit_4, R.string.task_edit_activity_vend_on_edit_5)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppointmentPreferenceUpdate(event: PendingAppointmentPreferenceChangeEvent) {
        // The pending preference from the event is written with its own pair of success and
        // failure messages. The lock is not checked.
        taskEditHelper!!.postAppointmentPreferenceUpdate(
            event.pendingAppointmentPreference,
            vendOnEdit(
                R.string.task_edit_activity,
                R.string.state_change_observer_make
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTagsSelectionChanged(event: TagsSelectionChanged) {
        if (isLocked) {
            return
        }
        setLockedMode(true)

        // The full tag list from the event replaces the task's tags in a single update.
        taskEditHelper!!.postTagsUpdate(
            event.listOfTags,
            vendOnEdit(R.string.task_edit_activity_vend_on_edit_13, R.string.task_edit_activity_vend_on_edit_14)
        )
    }

    private fun onTryPlaceSave() {
        Timber.d("onTryPlaceSave() called")

        // Needs at least a place or a pin. With neither, it shows a toast and leaves the lock
        // state as it was.
        if(lastSelectedPlace == null && lastPinCoordinates == null) {
            showErrorMessage(getString(R.string.task_edit_activity_show_error_message))
            return
        }

        // Both values are sent as they are, so a pin without a place and a place without a pin are
        // both accepted.
        taskEditHelper!!.postPlaceUpdate(
            lastSelectedPlace, lastPinCoordinates,
            vendOnEdit(R.string.task_edit_activity_vend_on_edit_9, R.string.task_edit_activity_vend_on_edit_10)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaceSelectionEvent(event: PlaceSelectionEvent) {

        // Update current state of parent activity
        val coords = event.coordinates
        lastPinCoordinates = coords
        val placeId = event.placeId
        lastSelectedPlace = placeId
        // Cases: coordinates present show the button enabled for a manual save; no coordinates
        // with a null or unchanged place hide it; no coordinates with a new place save at once.
        val isCoordsAvailable = coords != null
        val shouldSaveLocationText =
            (placeId != null) && !com.facebook.imageutils.UiHelpers.areEqual(placeId, getTargetProgressItem()!!.getPlaceId())

        // Show save button as available if user submits a pin drop change (place selected via list under hood)
        if (isCoordsAvailable || (!isCoordsAvailable && !shouldSaveLocationText)) {
            setSaveButtonState(true, isCoordsAvailable)
        } else {
            onTryPlaceSave()
        }
    }

    // TWO BUTTON DIALOG HANDLING For asset removal handling
    override fun onPositiveClicked(
        dialog: DialogInterface,
        tag: Int,
        vararg data: Any?
    ) {
        // Positive means go ahead and remove the asset links: a place save for the place path,
        // otherwise the workspace and category save from the stored fields, followed by finish and
        // a MessageEvent.
        if (!isWorkspaceChange) {
            onTryPlaceSave()
        } else {
            val changeStatus = taskEditHelper!!.saveTaskWorkspaceAndCategory(
                task!!,
                workspaceID,
                categoryID,
                subcategoryID
            )
            taskEditHelper!!.destroyBase()
            finish()
            if (changeStatus) {
                EventBus.getDefault()
                    .post(
                        MessageEvent(
                            R.string.task_edit_activity_8,
                            R.color.core_green_light,
                            MessageDuration.SHORT, null
                        )
                    )
            } else {
                EventBus.getDefault()
                    .post(
                        MessageEvent(
                            R.string.task_detail_fragment_snack_bar_event_2,
                            R.color.core_green_light,
                            MessageDuration.LONG, null
                        )
                    )
            }
        }
    }

    override fun onNegativeClicked(
        dialog: DialogInterface,
        tag: Int,
        vararg data: Any?
    ) {
        // unlock the parent task edit view
        setLockedMode(false)
        // The dialog is dismissed after unlocking. Nothing is saved, and the pending fields keep
        // their values.
        dialog.dismiss()
    }

    override fun getDaggerComponent(): NewTaskCreateEditComponent {
        // Throws if called before onCreate has built the component.
        return taskCreateEditComponent!!
    }
}
