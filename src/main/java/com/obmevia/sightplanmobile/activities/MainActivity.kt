package com.obmevia.sightplanmobile.activities

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider

import app.bindings.ObmeViaMobileAppLifecycleEvents as AppLifecycleEvent
import app.biometrics.ToggleState
import app.auth2.SyncTrigger
import app.di2.AppSession
import app.buildinfo.SnackBarEvent
import app.buildinfo.SnackDuration
import app.event.AssetListClickEvent
import app.event.StandardTaskListItemClickEvent
import app.home.HomePaneController
import app.home.PaneSwitchMap
import app.home.PinMapNavigator
import app.home.SimpleNavigator
import app.media2.PermissionChecker
import app.nav.AssetListState
import app.nav.AssetLocationRef
import app.nav.NavigationFactory
import app.nav.PackageListState
import app.nav.PaneMode
import app.nav.PeopleListRequest
import app.nav.PlaceholderState
import app.nav.ProjectTaskRef
import app.nav.RootTaskRef
import app.nav.TagRef
import app.nav.TaskFragmentRef
import app.assignment.state.ResourceViewState
import app.session.SessionViewModel
import app.sync.StorageComponentImpl
import app.timetracking.ResultConsumer
import biometrics.usecase.UserIdRequestValues
import dallaRix.MultiCallbackHandler

import com.obmevia.sightplanlib.model.doNotDisturb.DoNotDisturbPollWorker
import com.obmevia.sightplanlib.model.user.UserLocationAccessWatcher
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.paneManagement.ObmeViaHomePanesController
import com.obmevia.sightplanmobile.activities.settings.SettingsActivity
import com.obmevia.sightplanmobile.authentication.AuthenticationActivity
import com.obmevia.sightplanmobile.authentication.data.SessionHeartbeatEvents
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationScreenMode
import com.obmevia.sightplanmobile.authentication.ui.BiometricsScreenSkipEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.ProjectCreationFromTemplateActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationActivity
import com.obmevia.sightplanmobile.feature.assignment.details.detail.resource_enhancement.TaskResourceEnhancementDelegate
import com.obmevia.sightplanmobile.feature.assignment.details.resource.ResourceViewModelEvents
import com.obmevia.sightplanmobile.interfaces.DrawerDelegate
import com.obmevia.sightplanmobile.interfaces.ModalActivityResponder
import com.obmevia.sightplanmobile.interfaces.OnBackPressedEmitter
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener
import com.obmevia.sightplanmobile.sync.SyncActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * The main screen: a navigation drawer beside the panes that the pane controller fills (the task
 * list first, then assets, packages and people lists and their details). It watches the user's
 * access to the current site, hosts the permission requests of its fragments, and signs out when
 * asked to.
 */
class MainActivity : BaseActiveSessionActivity(), NavigationDelegate,
    NavigationDelegate.MelneVelNavigationDelegate,
    NavigationDelegate.ProviderNavigationDelegate,
    DrawerDelegate,
    ModalActivityResponder,
    OnBackPressedEmitter,
    AndroidPermissions.PermissionsActivity,
    AndroidPermissions.LocationActivity,
    TaskResourceEnhancementDelegate,
    ResourceViewModelEvents {

    lateinit var rootLayout: View
    lateinit var drawerLayout: DrawerLayout
    private lateinit var drawerToggle: MainActivityDrawerToggle

    /**
     * Shows the snackbars of this screen on rootLayout.
     */
    lateinit var viewModel: MultiCallbackHandler

    /**
     * Session state of this screen: biometrics, session checks and an intent held back while the
     * user signs in again.
     */
    lateinit var launchState: SessionViewModel

    /**
     * Runnables run once the drawer has closed, then cleared.
     */
    @JvmField
    val drawerClosedTasks: MutableList<Any> = ArrayList()

    @JvmField
    var doNotDisturbPollWorker: DoNotDisturbPollWorker? = null

    /**
     * The dialog shown when the user lost access to the current site; null while none is shown.
     */
    @JvmField
    var accessLostDialog: Dialog? = null

    @JvmField
    var paneController: ObmeViaHomePanesController? = null

    val permissionChecker = PermissionChecker(this)

    lateinit var reauthLauncher: ActivityResultLauncher<Intent>
    lateinit var taskResultLauncher: ActivityResultLauncher<Intent>

    private val backPressedListeners = mutableListOf<OnBackPressedListener>()
    private val disposables = CompositeDisposable()
    private var stateSaved = false
    private var skipBiometricsScreen = false
    private var wentToBackground = false

    /**
     * The view models of this screen and of its fragments (the drawer's SessionViewModel among
     * them) come from the data storage component.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (AppAccess.getDataStorageComponent(this) as StorageComponentImpl).createViewModelMap()!!

    override fun onCreate(savedInstanceState: Bundle?) {
        configureActivityForTablet()
        super.onCreate(savedInstanceState)
        // A failed sync start hands over to the sync screen and finishes this one.
        if (isFinishing) {
            return
        }
        requestedOrientation = determineOrientation(true)

        setContentView(R.layout.activity_main)
        rootLayout = findViewById(R.id.main_root_layout)
        init(rootLayout as ViewGroup)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setToolbar(toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        drawerLayout = findViewById(R.id.drawer_layout)
        drawerToggle = MainActivityDrawerToggle(this, this, drawerLayout)
        drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()

        viewModel = MultiCallbackHandler(rootLayout)
        launchState = ViewModelProvider(this).get(SessionViewModel::class.java)
        launchState.sessionEventSource.observe(this, BiometricsStateObserver(this))

        // Once the user has signed in again, the intent held back meanwhile is handled.
        val reauthResultHandler = MainActivityResultHandler(this, 0)
        reauthLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            launchState.reauthPending = false
            reauthResultHandler.onActivityResult(result)
        }
        @Suppress("UNCHECKED_CAST")
        taskResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            MainActivityResultHandler(this, 1) as ActivityResultCallback<ActivityResult>
        )

        paneController = createPaneController(savedInstanceState)
        if (savedInstanceState == null) {
            // The task list is the first list shown.
            goBack()
        }
        refreshToolbar()

        // Watches the user's sites; losing the current one shows the access lost dialog.
        disposables.add(
            UserLocationAccessWatcher(AppSession.getInstance().user?.document?.id)
                .getLiveStatuses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultConsumer(this, 10)) { Timber.e(it, "Failed to watch site access") }
        )

        // Registered for the activity's whole life: the app's going to the background (ON_STOP),
        // and the skip events that the activities above this one post, come while it is stopped.
        EventBus.getDefault().register(this)
        handleIntent(intent)
    }

    /**
     * The tri-pane layout on extra large screens, the dual-pane one on other tablets and a single
     * pane on phones.
     */
    private fun createPaneController(savedInstanceState: Bundle?): ObmeViaHomePanesController {
        val paneMode = when {
            resources.configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_XLARGE) -> PaneMode.TriPane
            Device.windowWidthIsTabletCompatible() -> PaneMode.DualPane
            else -> PaneMode.SinglePane
        }
        return when (PaneSwitchMap.`$SwitchMap$pane$PaneMode`[paneMode.ordinal]) {
            1 -> HomePaneController(
                R.id.master_container,
                R.id.detail_container,
                savedInstanceState,
                supportFragmentManager,
                NavigationFactory
            )
            3 -> PinMapNavigator(
                supportFragmentManager,
                savedInstanceState,
                NavigationFactory,
                R.id.master_container,
                R.id.center_container,
                R.id.detail_container,
                findViewById(R.id.content_layout)
            )
            else -> SimpleNavigator(
                R.id.master_container,
                R.id.detail_container,
                savedInstanceState,
                supportFragmentManager,
                NavigationFactory
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // While the user has to sign in again, the intent is held back until that is done.
        if (launchState.reauthPending) {
            launchState.pendingIntent = intent
            return
        }
        handleIntent(intent)
    }

    /**
     * A sign-out request from the settings screen signs out through the sync screen, which first
     * sends what is still queued.
     */
    fun handleIntent(intent: Intent) {
        launchState.pendingIntent = null
        if (intent.getBooleanExtra("EXTRA_REQUEST_SIGNOUT_KEY", false)) {
            intent.removeExtra("EXTRA_REQUEST_SIGNOUT_KEY")
            startSyncActivity(SyncTrigger.LOGOUT)
        } else if (intent.getBooleanExtra("fromSyncScreen", false)) {
            intent.removeExtra("fromSyncScreen")
            Timber.v("Returned from the sync screen")
            refreshToolbar()
        }
    }

    private fun startSyncActivity(trigger: SyncTrigger) {
        val syncIntent = Intent(this, SyncActivity::class.java)
        syncIntent.putExtra("syncMode", trigger)
        startActivity(syncIntent)
        finish()
    }

    /**
     * Called when the user lost access to every site, or chose to sign out from the access lost
     * dialog: the user is signed out.
     */
    fun handleLostAccess(requestedByUser: Boolean) {
        Timber.w("Access to the current site lost, requested by user: %s", requestedByUser)
        accessLostDialog?.dismiss()
        accessLostDialog = null
        startSyncActivity(if (requestedByUser) SyncTrigger.LOGOUT else SyncTrigger.FORCE_LOGOUT)
    }

    /**
     * The access lost dialog went away; unless another site was chosen, the user is signed out.
     */
    fun handleDialogDismissal(siteChosen: Boolean) {
        accessLostDialog = null
        if (!siteChosen) {
            handleLostAccess(true)
        }
    }

    fun refreshToolbar() {
        supportActionBar?.title = AppSession.getInstance().location?.name
    }

    fun onPaneAdded() {
        closeDrawer()
        refreshToolbar()
    }

    fun handleBiometricsStateFailure() {
        val typedValue = TypedValue()
        theme.resolveAttribute(R.attr.SP_attr_widget_snackbar_success, typedValue, true)
        onSnackbarEvent(
            SnackBarEvent(
                R.string.biometrics_update_failed,
                R.color.gray_191919,
                SnackDuration.SHORT,
                typedValue.resourceId
            )
        )
    }

    override fun onResume() {
        super.onResume()
        stateSaved = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        stateSaved = true
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        disposables.dispose()
        doNotDisturbPollWorker?.stop()
        doNotDisturbPollWorker = null
        paneController?.detach()
        accessLostDialog?.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle opens and closes the drawer from the home button.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer()
            return
        }
        for (i in backPressedListeners.indices.reversed()) {
            if (backPressedListeners[i].onBackPressed()) return
        }
        if (!canNavigateBack()) {
            super.onBackPressed()
        }
    }

    // EventBus ---------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBiometricsScreenSkipEvent(event: BiometricsScreenSkipEvent) {
        // Leaving for the camera or a picker must not lock the app on return.
        skipBiometricsScreen = true
    }

    /**
     * Coming back to the foreground asks for the fingerprint when the user turned biometrics on,
     * unless the app was left for one of its own pickers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onObmeViaAppLifeCycleEvent(event: AppLifecycleEvent) {
        when (event.lifecycleEvent) {
            Lifecycle.Event.ON_STOP -> {
                wentToBackground = !skipBiometricsScreen
                skipBiometricsScreen = false
            }
            Lifecycle.Event.ON_START -> {
                if (!wentToBackground) return
                wentToBackground = false
                val userId = launchState.activeUserSession.getCurrentUserCredentials().userId ?: return
                disposables.add(
                    launchState.getUserBiometricsStateUseCase
                        .getUserBiometricsState(UserIdRequestValues(userId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            if (response.biometricsState == ToggleState.ENABLED) {
                                launchState.reauthPending = true
                                reauthLauncher.launch(
                                    AuthenticationActivity.intentForMode(this, AuthenticationScreenMode.BIOMETRICS_AUTH)
                                )
                            }
                        }, { Timber.e(it, "Failed to read the biometrics state") })
                )
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSnackbarEvent(event: SnackBarEvent) {
        viewModel.showSnackBar(event, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStandardTaskListItemClickEvent(event: StandardTaskListItemClickEvent) {
        showCategory(event.progressItemId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun startUserSessionHeartbeat(event: SessionHeartbeatEvents.StartHeartbeatEvent) {
        launchState.startSessionValidityChecks()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun stopUserSessionHeartbeat(event: SessionHeartbeatEvents.StopHeartbeatEvent) {
        // The session view model ends its checks when it is cleared; until then the legacy
        // credentials stop them at their next start.
        Timber.v("Session heartbeat stop requested")
    }

    // Navigation -------------------------------------------------------------

    private fun currentLocationId(): String = AppSession.getInstance().location!!.docId()!!

    /** Task list. */
    override fun goBack() {
        paneController?.showPane(PlaceholderState(currentLocationId()))
        onPaneAdded()
    }

    /** Asset list. */
    override fun showHistory() {
        paneController?.addPane(AssetListState(currentLocationId()))
        onPaneAdded()
    }

    /** Package list. */
    override fun showLogin() {
        paneController?.updatePane(PackageListState(currentLocationId()))
        onPaneAdded()
    }

    /** People list. */
    override fun closeScreen() {
        paneController?.replacePane(PeopleListRequest(currentLocationId()))
        onPaneAdded()
    }

    /** Project creation from a template. */
    override fun showMainScreen() {
        startActivity(ProjectCreationFromTemplateActivity.getStartIntent(this))
    }

    /** Task creation for the given site. */
    override fun showUrl(url: String) {
        taskResultLauncher.launch(TaskCreationActivity.startTaskCreation(this, url))
    }

    /** Lets the user pick between a task and a project from a template for the given site. */
    override fun showDetailPage(url: String) {
        val sheet = BottomSheetPickerFragment()
        val args = Bundle()
        args.putParcelable("locationId", BundleArgs(url))
        sheet.arguments = args
        sheet.show(supportFragmentManager, BottomSheetPickerFragment::class.java.simpleName)
    }

    override fun showSettings() {
        startActivity(Intent(this, SettingsActivity::class.java))
    }

    /** Task details. */
    override fun showCategory(category: String) {
        if (stateSaved) return
        paneController?.dismissPane(RootTaskRef(0, category, false))
    }

    /** Project task details. */
    override fun showError(message: String) {
        if (stateSaved) return
        paneController?.removeTopPane(ProjectTaskRef(message, 0))
    }

    /** Comments of a task or of a package. */
    override fun showMessage(message: String, temporary: Boolean) {
        if (stateSaved) return
        paneController?.openPane(RootTaskRef(0, message, temporary))
    }

    override fun onProviderSelected(message: String) {
        if (stateSaved) return
        paneController?.closePane(RootTaskRef(1, message, false))
    }

    override fun reload() {
        paneController?.resetPanes()
    }

    /** Asset details. */
    override fun navigateTo(event: AssetListClickEvent) {
        if (stateSaved) return
        paneController?.removePane(AssetLocationRef(event.assetId, event.location, event.isFromTaskClosure))
    }

    /** Person details. */
    override fun openItem(itemId: String, itemType: String) {
        if (stateSaved) return
        paneController?.showOverlay(TagRef(itemId, itemType))
    }

    override fun canNavigateBack(): Boolean {
        if (stateSaved) return true
        return paneController?.isPaneShowing() ?: false
    }

    /** Rapid completion of a project. */
    override fun onMelneVel(habitId: Long, date: String) {
        if (stateSaved) return
        paneController?.showDialogPane(AssetLocationRef(date, false, habitId))
    }

    // Drawer -----------------------------------------------------------------

    override fun closeDrawer() {
        if (::drawerLayout.isInitialized) {
            drawerLayout.closeDrawer(GravityCompat.START)
        }
    }

    override fun openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    override fun addOnBackPressedListener(listener: OnBackPressedListener) {
        if (!backPressedListeners.contains(listener)) backPressedListeners.add(listener)
    }

    override fun removeOnBackPressedListener(listener: OnBackPressedListener) {
        backPressedListeners.remove(listener)
    }

    // Task resources ---------------------------------------------------------

    override fun setEnhancement(resourceViewState: ResourceViewState, name: String, value: String?) {
        paneController?.setPane(TaskFragmentRef(resourceViewState, name, value ?: ""))
    }

    override fun removeEnhancement(resourceViewState: ResourceViewState, name: String) {
        canNavigateBack()
        onResourceStateChanged(resourceViewState, name)
    }

    /**
     * The tag of the screen on top of the detail pane.
     */
    override fun getEnhancementTitle(): String {
        val detail = supportFragmentManager.findFragmentByTag("Detail") ?: return ""
        return detail.childFragmentManager.fragments.lastOrNull()?.tag ?: ""
    }

    override fun onResourceStateChanged(state: ResourceViewState, taskId: String) {
        paneController?.hideOverlay(TagRef(state, taskId))
    }

    // Permissions ------------------------------------------------------------

    override fun permissionActivity(): AppCompatActivity = this

    override fun hasCameraPermission(): Boolean = permissionChecker.hasCameraPermission()

    override fun hasLocationPermission(): Boolean = permissionChecker.hasLocationPermission()

    override fun hasAudioRecordingPermission(): Boolean = permissionChecker.hasAudioPermission()

    override fun requestCameraPermission(receiver: AndroidPermissions.PermissionsReceiver) {
        AndroidPermissions.PermissionsActivity.permissionRequests[Manifest.permission.CAMERA] = receiver
        permissionChecker.requestCameraPermission()
    }

    override fun requestLocationPermission(receiver: AndroidPermissions.PermissionsReceiver) {
        AndroidPermissions.PermissionsActivity.permissionRequests[Manifest.permission.ACCESS_FINE_LOCATION] = receiver
        permissionChecker.requestLocationPermission()
    }

    override fun requestAudioRecordingPermission(receiver: AndroidPermissions.PermissionsReceiver?) {
        AndroidPermissions.PermissionsActivity.permissionRequests[Manifest.permission.RECORD_AUDIO] = receiver
        permissionChecker.requestAudioPermission()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first permission of a result is routed; its receiver is removed first, so each
        // request is answered once.
        if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            val permissionRequests = AndroidPermissions.PermissionsActivity.permissionRequests
            val receiver = permissionRequests[permissions[0]] ?: return
            permissionRequests.remove(permissions[0])
            receiver.onPermissionResult(
                permissions[0],
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            )
        }
    }
}
