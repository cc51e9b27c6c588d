/*
 * Hosts both task creation and full task edit. The companion builders encode a mode string and
 * location, asset, tab or task id extras in the intent; onCreate reads them back to build the
 * creation module, component and view models. It then gives a Conductor router one of three roots:
 * an edit controller, a tabbed photo/scan controller or a plain create controller. The pending
 * task JSON, start tab and add-another flag go into the saved-instance bundle and come back on
 * recreation. Permission receivers are kept by permission name in the shared
 * PermissionsActivity.permissionRequests map until results arrive, and photo picker results go to
 * whatever callback a controller registered.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.user.SPUserManager
import com.obmevia.sightplanlib.util.ActivityBridge
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsReceiver
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.BaseActiveSessionActivity
import com.obmevia.sightplanmobile.application.sync.DataStorageComponent
import com.obmevia.sightplanmobile.feature.assignment.completion.TaskEditCompleteListener
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger.TaskCreationComponent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger.TaskCreationModule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.TaskCreationTalkFeatureChecker
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationActivityResultCallback
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationPhotoScanTabController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.NewTaskCreateEditComponent
import com.obmevia.sightplanmobile.sites.dagger.DaggerComponentSource
import app.bindings.ActivityLifecycleHandler
import app.assets2.SlimAssetResolver
import app.media2.ActivityResultBridge
import app.media2.PermissionChecker
import app.media2.PermissionResultDispatcher
import app.di2.AppSession
import app.di2.ViewModelProviderFactory
import app.database2.DatabaseManager
import app.status.DisplayText
import app.status.StringResource
import asset.media.FeatureAssetsChecker
import app.sync.StorageComponentImpl
import app.sync.TaskCreationComponentImpl
import com.bluelinelabs.conductor.Conductor
import app.scan.LocationScanViewModel
import app.taskedit.CompletableEditFragment
import timber.log.Timber
import javax.inject.Inject

/**
 * Serves the controllers in its router as permission host, activity bridge, completion listener
 * and source of both the view model and the NewTaskCreateEditComponent; all three completion
 * callbacks simply finish the activity.
 */
class TaskCreationActivity : BaseActiveSessionActivity(), PermissionsActivity, ActivityBridge,
    TaskEditCompleteListener,
    ViewModelSource<TaskCreationViewModel>,
    DaggerComponentSource<NewTaskCreateEditComponent> {

    companion object {

        /**
         * Id passed to ModelProvider.newContextForId in onCreate and to clearContextWithId in
         * onDestroy.
         */
        private const val MODEL_CONTEXT_ID = "TaskCreationModelContext"
        /**
         * ASSET_ID and LOCATION_ID are intent extra keys; ADD_ANOTHER_KEY and
         * TASK_CREATION_START_MODE are used both as intent extras and as keys in the
         * saved-instance bundle.
         */
        private const val ASSET_ID = "assetId"
        private const val LOCATION_ID = "locationId"
        private const val ADD_ANOTHER_KEY = "addAnother"
        private const val CATEGORY_DISPLAY_NAME = "categoryDisplayName"
        private const val TASK_CREATION_START_MODE = "taskCreationStartMode"
        /**
         * Holds the task id for edit mode; a null value in edit mode makes onCreate log an error
         * and finish.
         */
        private const val EXTRAS_KEY_FULL_EDIT_TARGET_TASK_KEY = "EXTRAS_KEY_FULL_EDIT_TARGET_TASK_KEY"
        /**
         * Bundle key for the pending task JSON written by onSaveInstanceState and read back in
         * onCreate.
         */
        private const val PENDING_DATA = "obmevia_pending_task_saved_data"

        /** The photo picker's result callback. */
        @JvmStatic
        fun onItemsPicked(activity: TaskCreationActivity, data: List<Uri>) {
            // Forwards to the callback set through setActivityResultCallback; the URIs are dropped
            // if none is set.
            activity.deliverActivityResults(data)
        }

        /**
         * Begin create task.
         *
         * @param context App context
         * @return start intent
         */
        @JvmStatic
        fun startTaskCreation(context: Context, locationId: String): Intent {
            // Plain create with only a location, so onCreate hands the view model a null start
            // tab.
            return Intent(context, TaskCreationActivity::class.java)
                .putExtra("taskCreationMode", AssignmentOpenMode.Task_Create.name)
                .putExtra(LOCATION_ID, locationId)
        }

        /**
         * Begin create task again through the add-another flow.
         *
         * @param context App context
         * @param tab Requested start tab for creation flow
         * @param locationId Target location id
         * @param categoryDisplayName Category display name shown in the add-another success message, if available
         * @return start intent
         */
        @JvmStatic
        fun startTaskCreationFromAddAnother(
            context: Context,
            tab: TaskCreationTab,
            locationId: String,
            categoryDisplayName: String?
        ): Intent {
            // The tab goes in as a Serializable extra and the add-another flag is true; a non-null
            // category name makes onCreate post a success snackbar on a fresh start.
            return Intent(context, TaskCreationActivity::class.java)
                .putExtra("taskCreationMode", AssignmentOpenMode.Task_Create.name)
                .putExtra(TASK_CREATION_START_MODE, tab)
                .putExtra(ADD_ANOTHER_KEY, true)
                .putExtra(LOCATION_ID, locationId)
                .putExtra(CATEGORY_DISPLAY_NAME, categoryDisplayName)
        }

        /**
         * Begin create task starting from an asset
         *
         * @param context App context
         * @param assetId target asset id
         * @return start intent
         */
        @JvmStatic
        fun startTaskCreationFromAsset(context: Context, assetId: String, locationId: String): Intent {
            // Asset and location ids together in create mode make isCreateTaskFromAsset true,
            // which forces the tabbed controller as root with the asset preselected on the pending
            // model.
            return Intent(context, TaskCreationActivity::class.java)
                .putExtra("taskCreationMode", AssignmentOpenMode.Task_Create.name)
                .putExtra(ASSET_ID, assetId)
                .putExtra(LOCATION_ID, locationId)
        }

        /**
         * Begin full edit of existing task.
         *
         * @param context App context
         * @param taskId Target task id
         * @return start intent
         */
        @JvmStatic
        fun startFullTaskEdit(context: Context, taskId: String?): Intent {
            // A null taskId is accepted here but makes onCreate finish at once.
            return Intent(context, TaskCreationActivity::class.java)
                .putExtra("taskCreationMode", AssignmentOpenMode.Task_Edit.name)
                .putExtra(EXTRAS_KEY_FULL_EDIT_TARGET_TASK_KEY, taskId)
        }

        /**
         * Helper method for acquiring the dagger dependencies for the flow
         * of this activity.
         */
        @JvmStatic
        fun acquireFrom(activity: Activity): TaskCreationComponent {
            // Only this activity owns the component, so any other activity is rejected with
            // IllegalStateException.
            if (activity !is TaskCreationActivity) throw IllegalStateException("Using creation context method for invalid activity.")

            // Reads the lateinit field assigned in onCreate, so callers must come after that
            // point.
            return activity.taskCreationComponent
        }
    }

    /**
     * Taken from the storage component's factory at the start of onCreate; public to read,
     * assigned only here.
     */
    lateinit var scanViewModel: LocationScanViewModel
        private set

    @Inject
    lateinit var viewModelFactory: ViewModelProviderFactory

    private lateinit var toolbarRootLayout: ViewGroup
    private lateinit var contentRootLayout: ViewGroup
    private lateinit var toolbar: Toolbar

    private lateinit var router: Router
    /**
     * Assigned in onCreate only when it builds a new root; both stay null when the router restored
     * its root on recreation, and then the tab methods below do nothing.
     */
    private var taskCreationRootController: TaskCreationRootController? = null
    private var taskCreationPhotoScanTabController: TaskCreationPhotoScanTabController? = null

    /**
     * All three are built at construction with this activity; permissionAndResult hands out the
     * two bridges, and the results bridge's state is saved and restored with the instance bundle.
     */
    private val androidPermissions = PermissionChecker(this)
    private val activityPermissionsBridge = PermissionResultDispatcher(this)
    private val activityResultsBridge = ActivityResultBridge(this)
    private val assetFeatureChecker = FeatureAssetsChecker
    private lateinit var taskCreationComponent: TaskCreationComponent
    private lateinit var taskCreateEditComponent: NewTaskCreateEditComponent
    private lateinit var taskCreationModule: TaskCreationModule
    private lateinit var taskCreationViewModel: TaskCreationViewModel
    private lateinit var slimAssetQueryTransformer: SlimAssetResolver
    /**
     * Set by controllers through setActivityResultCallback; picker results are ignored while it is
     * null.
     */
    private var activityResultCallback: TaskCreationActivityResultCallback? = null
    /**
     * Assigned at the end of onCreate; launchPhotoPicker depends on it.
     */
    private lateinit var photoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>

    /**
     * Order matters here: the edit-without-task check runs before getLocationForMode looks up a
     * model by that id, and the module must exist before the view model is taken from the
     * component's factory.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dataComponent: DataStorageComponent = AppAccess.getDataStorageComponent(this)
        // The cast requires the app's data storage component to be StorageComponentImpl, which
        // supplies both view model factories, the sub-component builder and the asset repository.
        val storageComponent = dataComponent as StorageComponentImpl
        scanViewModel = ViewModelProvider(this, storageComponent.viewModelFactory()).get(LocationScanViewModel::class.java)

        configureActivityForTablet()
        ModelProvider.newContextForId(MODEL_CONTEXT_ID)
        setContentView(R.layout.activity_task_creation)

        toolbarRootLayout = findViewById(R.id.activity_task_creation_toolbar_holder)
        contentRootLayout = findViewById(R.id.activity_task_creation_container)
        toolbar = toolbarRootLayout.findViewById(R.id.toolbar)
        setToolbar(toolbar)

        // Runs before the creation module is built, because getLocationForMode in edit mode looks
        // up the task by this id.
        if (isFullTaskEdit() && getTargetTaskId() == null) {
            Timber.e("Trying to create edit activity without a target task; finishing immediately.")
            finish()

            return
        }

        // The location comes from the task's locationRoot in edit mode and from the LOCATION_ID
        // extra otherwise.
        taskCreationModule = TaskCreationModule(
            this,
            DatabaseManager.getInstance(),
            getLocationForMode(),
            AppSession.getInstance().user,
            isFullTaskEdit(),
            getTargetTaskId()
        )

        taskCreationComponent = TaskCreationComponentImpl(storageComponent, taskCreationModule)

        // ViewModelProvider keeps this instance across configuration changes, so the values set
        // below overwrite it with the intent or saved copies.
        taskCreationViewModel = ViewModelProvider(this, taskCreationComponent.viewModelFactory()).get(TaskCreationViewModel::class.java)

        taskCreateEditComponent = storageComponent.newTaskCreateEditComponentBuilder().build()

        // The pending task comes back from the JSON written in onSaveInstanceState. The start tab
        // and the add-another flag are read from the intent on a fresh start and from the saved
        // state on recreation. The success message is shown only on a fresh start.
        if (savedInstanceState != null) {
            savedInstanceState.getString(PENDING_DATA)?.let {
                taskCreationComponent.creationHandler().restorePendingTaskJson(it)
            }
            taskCreationViewModel.setTaskCreationStartMode(savedInstanceState.getSerializable(TASK_CREATION_START_MODE) as TaskCreationTab?)
            taskCreationViewModel.shouldAddAnother = savedInstanceState.getBoolean(ADD_ANOTHER_KEY, false)
            // Restores whatever the bridge wrote in saveState during onSaveInstanceState.
            activityResultsBridge.restoreState(savedInstanceState)
        } else {
            val creationModeFromIntent = intent.getSerializableExtra(TASK_CREATION_START_MODE) as TaskCreationTab?
            val addAnother = intent.getBooleanExtra(ADD_ANOTHER_KEY, false)
            taskCreationViewModel.setTaskCreationStartMode(creationModeFromIntent)
            taskCreationViewModel.shouldAddAnother = addAnother

            val categoryDisplayName = intent.getStringExtra(CATEGORY_DISPLAY_NAME)
            if (categoryDisplayName != null) {
                // Posted on the content view so the snackbar is made after layout; onDestroy
                // clears pending callbacks on this view's handler.
                contentRootLayout.post {
                    showSuccessMessage(categoryDisplayName)
                }
            }
        }

        // attachRouter restores the controller backstack from savedInstanceState, so a new root is
        // built only when none came back.
        router = Conductor.attachRouter(this, contentRootLayout, savedInstanceState)

        if (!router.hasRootController()) {

            // Both flags depend on the location resolved for the mode; the multi-asset flag also
            // needs permissions that are non-null with viewAssets set.
            val displayWalkAndTalk = TaskCreationTalkFeatureChecker().isWalkAndTalkFeatureEnabled(getLocationForMode())
            val userIFAPermission = SPUserManager.getPermissions()
            val displayMultiAsset = (userIFAPermission != null && userIFAPermission.viewAssets && assetFeatureChecker.isFeatureAssetsEnabled(getLocationForMode()!!))

            // Only use a tabbed controller for creating if we have the ability to use the assets feature or talk feature but not if we are in edit mode
            var transaction = when {
                isFullTaskEdit() -> {
                    val controller = TaskCreationRootController.instanceForEdit()
                    taskCreationRootController = controller
                    RouterTransaction.with(controller)
                }

                // E.g. walk-and-talk on and assets off still picks the tabbed controller, with
                // isAssetEnabled false.
                displayMultiAsset || displayWalkAndTalk -> {
                    val controller = TaskCreationPhotoScanTabController.newInstance(
                        TaskCreationPhotoScanTabController.Args(
                            startingTab = taskCreationViewModel.creationStartMode,
                            isWalkAndTalkEnabled = displayWalkAndTalk,
                            isAssetEnabled = displayMultiAsset
                        )
                    )
                    taskCreationPhotoScanTabController = controller
                    RouterTransaction.with(controller)
                }

                else -> {
                    val controller = TaskCreationRootController.instanceForCreate()
                    taskCreationRootController = controller
                    RouterTransaction.with(controller)
                }
            }

            // Overrides the choice above: an asset start always gets the tabbed controller, after
            // the asset is written into the pending model.
            if (isCreateTaskFromAsset()) {
                slimAssetQueryTransformer = (AppAccess.getDataStorageComponent(this) as StorageComponentImpl).assetRepository()
                val assetSelected: SPSlimAsset? = slimAssetQueryTransformer.findSlimAsset(
                    DatabaseManager.getInstance().database,
                    intent.getStringExtra(ASSET_ID),
                    intent.getStringExtra(LOCATION_ID)
                )

                // The asset object and its assetDocId are both stored on the pending model held by
                // the creation handler.
                taskCreationComponent.creationHandler().currentPendingModel().properties.selectedAsset = assetSelected
                taskCreationComponent.creationHandler().currentPendingModel().properties.selectedAssetId = assetSelected!!.assetDocId

                val controller = TaskCreationPhotoScanTabController.newInstance(
                    TaskCreationPhotoScanTabController.Args(
                        startingTab = taskCreationViewModel.creationStartMode,
                        isWalkAndTalkEnabled = displayWalkAndTalk,
                        isAssetEnabled = displayMultiAsset
                    )
                )
                taskCreationPhotoScanTabController = controller
                transaction = RouterTransaction.with(controller)
            }

            router.setRoot(transaction)
        }

        // Allows at most 10 items; results take the same route as onItemsPicked. The registration
        // runs in onCreate, before the activity is started, as the AndroidX result API requires.
        photoPickerLauncher = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(10)) { results ->
            deliverActivityResults(results)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the pending task as JSON plus the current tab and add-another flag, all read back
        // in onCreate's savedInstanceState branch.
        outState.putString(PENDING_DATA, taskCreationComponent.creationHandler().serializePendingTask())
        outState.putSerializable(TASK_CREATION_START_MODE, taskCreationViewModel.creationStartMode)
        outState.putBoolean(ADD_ANOTHER_KEY, taskCreationViewModel.shouldAddAnother)
        activityResultsBridge.saveState(outState)

        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The handler is null when the layout was never attached, e.g. after finishing from onCreate
        contentRootLayout.handler?.removeCallbacksAndMessages(null)
        // Closes the model context opened in onCreate.
        ModelProvider.clearContextWithId(MODEL_CONTEXT_ID)
    }

    override fun onBackPressed() {
        // Controllers in the router consume back first; the default handling runs only when none
        // of them does.
        if (router.handleBack()) return

        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to the results bridge after the default handling.
        activityResultsBridge.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results go to the dispatcher bridge first, then to receivers held in the shared
        // permissionRequests map.
        activityPermissionsBridge.onPermissionsResult(requestCode, permissions, grantResults)

        if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            // index pairs each permission with its grant result. Each receiver is removed before
            // it is called. The return ends the whole method at the first permission with no
            // stored receiver, e.g. for [CAMERA, RECORD_AUDIO] with no CAMERA entry, the
            // RECORD_AUDIO receiver is not called either.
            var index = 0
            for (permission in permissions) {
                val receiver = PermissionsActivity.permissionRequests[permission] ?: return
                PermissionsActivity.permissionRequests.remove(permission)
                receiver.onPermissionResult(permission, grantResults[index] == PackageManager.PERMISSION_GRANTED)

                index++
            }
        }
    }

    override fun hasLocationPermission() = androidPermissions.hasLocationPermission()

    override fun hasCameraPermission() = androidPermissions.hasCameraPermission()

    override fun hasAudioRecordingPermission() = androidPermissions.hasAudioPermission()

    override fun permissionActivity(): AppCompatActivity = this

    override fun requestLocationPermission(receiver: PermissionsReceiver) {
        // Receivers are keyed by permission name, so a second request for the same permission
        // before results arrive replaces the first receiver.
        PermissionsActivity.permissionRequests[Manifest.permission.ACCESS_FINE_LOCATION] = receiver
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

    /**
     * Every listed permission maps to the same receiver, so it is called once per permission that
     * the loop in onRequestPermissionsResult reaches.
     */
    override fun requestMultiplePermissions(receiver: PermissionsReceiver, vararg permissions: String) {
        for (permission in permissions) {
            PermissionsActivity.permissionRequests[permission] = receiver
        }

        // The activity is taken from the checker's activityRef and cast to PermissionsActivity to
        // get the host passed to ActivityCompat.
        ActivityCompat.requestPermissions(
            (androidPermissions.activityRef.get() as PermissionsActivity).permissionActivity(),
            permissions,
            2
        )
    }

    /**
     * The first element handles permission results, the second activity results.
     */
    override fun permissionAndResult() = Pair(activityPermissionsBridge, activityResultsBridge)

    /**
     * Cancel, complete and error each end the activity the same way, without setting a result.
     */
    override fun taskEditCancelled(editFragment: CompletableEditFragment) {
        finish()
    }

    override fun taskEditComplete(editFragment: CompletableEditFragment) {
        finish()
    }

    override fun taskEditError(e: Throwable) {
        finish()
    }

    override val viewModel: TaskCreationViewModel
        get() = taskCreationViewModel

    /**
     * Built once in onCreate from the storage component's sub-component builder.
     */
    override fun getDaggerComponent(): NewTaskCreateEditComponent {
        return taskCreateEditComponent
    }

    fun setActivityResultCallback(activityResultCallback: TaskCreationActivityResultCallback?) {
        this.activityResultCallback = activityResultCallback
    }

    /**
     * After updating the flag, asks the creation handler to trigger an update for its subscribers.
     */
    fun onAddAnotherStateUpdate(addAnother: Boolean) {
        taskCreationViewModel.shouldAddAnother = addAnother
        taskCreationComponent.creationHandler().triggerSubscriberUpdate()
    }

    /**
     * If this is a single asset creation, no problem,
     * if this is part of a general creation, try and find the
     * controller for the asset tab pages and ask it.
     */
    fun getTaskCreationStartMode(): TaskCreationTab {
        // Inspects the root of the backstack: a plain root controller maps to PHOTO and the tabbed
        // controller reports its own start mode. A root must exist, because index 0 is read
        // directly.
        return when (router.backstack[0].controller) {
            is TaskCreationRootController -> {
                TaskCreationTab.PHOTO
            }

            is TaskCreationPhotoScanTabController -> {
                (router.backstack[0].controller as TaskCreationPhotoScanTabController).taskCreationStartMode
            }

            else -> {
                TaskCreationTab.PHOTO
            }
        }
    }

    /**
     * Store the [TaskCreationTab] of the currently selected tab
     * within the [TaskCreationViewModel]
     */
    fun storeTaskCreationStartMode() {
        // Copies the root's tab into the view model, which onSaveInstanceState then writes to the
        // bundle.
        taskCreationViewModel.setTaskCreationStartMode(getTaskCreationStartMode())
    }


    fun showCustomAudioRationale() {
        androidPermissions.showDeniedDialog()
    }

    fun showCustomCameraRationale() {
        androidPermissions.showRationaleDialog()
    }

    /**
     * These tab methods act only when this onCreate built the tabbed controller; otherwise the
     * null check skips them.
     */
    fun hideTabs() {
        taskCreationPhotoScanTabController?.hideTabPager()
    }

    fun disableTabBar() {
        taskCreationPhotoScanTabController?.disableTabPager()
    }

    fun enableTabBar() {
        taskCreationPhotoScanTabController?.enableTabPager()
    }

    /**
     * Requires the root to be TaskCreationPhotoScanTabController, since the cast is unconditional.
     */
    fun onRequestNextClick() {
        (router.backstack[0].controller as TaskCreationPhotoScanTabController).onNextButtonClick()
    }

    fun launchPhotoPicker() {
        ActivityLifecycleHandler.getInstance().postBiometricsScreenSkipEvent()

        // Requests images only; the launcher registered in onCreate limits the selection to 10.
        val pickMedia = PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly).build()
        photoPickerLauncher.launch(pickMedia)
    }

    private fun deliverActivityResults(data: List<Uri>) {
        activityResultCallback?.onActivityResult(data)
    }

    private fun getLocationForMode(): SPLocation? {
        return when {
            isFullTaskEdit() -> {
                // The cast requires the model for the target id to be an SPProgressItem; its
                // locationRoot is used as the location.
                val task = ModelProvider.modelForId(getTargetTaskId()) as SPProgressItem
                task.locationRoot
            }

            else -> ModelProvider.modelForId(intent.getStringExtra(LOCATION_ID)) as SPLocation?
        }
    }

    private fun getTargetTaskId() = intent.getStringExtra(EXTRAS_KEY_FULL_EDIT_TARGET_TASK_KEY)

    private fun isCreateTaskFromAsset(): Boolean {
        val openMode = intent.getStringExtra("taskCreationMode")
        // All three conditions must hold, e.g. an intent with both ids but edit mode returns
        // false.
        return intent.getStringExtra(ASSET_ID) != null && intent.getStringExtra(LOCATION_ID) != null && AssignmentOpenMode.valueOf(openMode!!) == AssignmentOpenMode.Task_Create
    }

    /**
     * Each companion builder sets taskCreationMode, so the !! holds only for intents made by those
     * builders.
     */
    private fun isFullTaskEdit() = AssignmentOpenMode.valueOf(intent.getStringExtra("taskCreationMode")!!) == AssignmentOpenMode.Task_Edit

    private fun showSuccessMessage(categoryDisplayName: String) {
        showSuccessSnackBar(StringResource(R.string.message_activity_task_creation_add_another_success, listOf(categoryDisplayName)))
    }

    private fun showSuccessSnackBar(statusText: DisplayText) {
        // Shown for 5000 ms on the green theme color, with text color resolved from the
        // color_text_standard theme attribute.
        val snackbar = Snackbar.make(this.contentRootLayout, statusText.forDisplay(this), 5000)
        snackbar.setBackgroundTint(ResourcesCompat.getColor(resources, R.color.theme_green, theme))

        val typedValue = TypedValue()
        // resolveAttribute fills typedValue, and data then holds the resolved color value.
        theme.resolveAttribute(R.attr.color_text_standard, typedValue, true)
        snackbar.setTextColor(typedValue.data)

        snackbar.show()
    }
}
