/*
 * Hosts the asset edit flow: it reads the launch arguments, builds the AssetEditViewModel and
 * MelteLixViewModel, loads the asset, and starts a navigation graph at the scan screen. Fragments
 * call back through the implemented interfaces to retitle and re-menu the toolbar, request camera
 * permission, report duplicate IDs and finished photo processing, and move between capture modes.
 * Permission receivers wait in the static AndroidPermissions request map until
 * onRequestPermissionsResult hands them the first result. The back button, the toolbar navigation
 * icon and the discard dialogs decide between leaving with RESULT_CANCELED and asking first, based
 * on validationRequested, while close returns RESULT_OK with the edited asset's subtype.
 */
package com.obmevia.sightplanmobile.assets.creation

import app.asset.AssetEditViewModel
import app.asset.AssetFormViewModel
import app.asset.BundleArgs
import app.meltelix.MelteLixViewModel
import app.bindings.CreateDetailsFragmentAction
import app.databinding.ToolbarBindingBase
import app.di2.AppSession
import app.di2.ViewModelProviderFactory
import app.media2.ActivityResultBridge
import app.media2.PermissionChecker
import app.media2.PermissionResultDispatcher
import app.navigation2.CaptureNavigationOrigin
import app.scan.AssetCaptureMode
import app.scan.AssetScanFragmentArgs
import app.scan.BundleArgs as DuplicateAssetArgs
import app.scan.LocationFound
import app.scan.ResumeStopAction
import app.status.TwoButtonDialogFactory
import app.status.TwoButtonDialogParams
import app.attachment.video.ApiCompat
import app.attachment.applyDisplayTheme
import asset.media.AssetCreateEditActivityResult
import asset.media.AssetTaskType
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.util.ActivityBridge
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.AssetCreateEditNavDelegate
import com.obmevia.sightplanmobile.assets.AssetNavToolbarConfigurator
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetDuplicateFoundFragment
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetPhotoScanFragment
import com.obmevia.sightplanmobile.assets.creation.photo_scan.PhotoProcessingFinalizedListener
import com.obmevia.sightplanmobile.assets.fragments.AssetIdDuplicateCheckDelegate
import com.obmevia.sightplanmobile.feature.assignment.completion.photo.TaskCompletionPhotoFragment
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment
import features.FeatureTeamsChecker

class EditAssetActivity :
    AppCompatActivity(),
    ActivityBridge,
    AndroidPermissions.PermissionsActivity,
    PhotoProcessingFinalizedListener,
    AssetIdDuplicateCheckDelegate,
    AssetDuplicateFoundFragment.Listener,
    TwoButtonBaseDialogFragment.TwoButtonDialogListener,
    AssetNavToolbarConfigurator,
    AssetCreateEditNavDelegate,
    AssetCreateEditViewModelSource {

    /**
     * This field and the four below are assigned in onCreate; reading any of them before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController
    lateinit var binding: ToolbarBindingBase
    lateinit var viewModel: AssetEditViewModel
    lateinit var assetPartnertViewModel: MelteLixViewModel
    lateinit var viewModelFactory: ViewModelProviderFactory

    /**
     * Built at construction with this activity; permissionAndResult hands the dispatcher and
     * bridge to fragments as a pair, and onActivityResult forwards every result to the bridge.
     */
    private val activityResultHelper = ActivityResultBridge(this)
    private val permissionsHelper = PermissionResultDispatcher(this)
    private val permissionChecker = PermissionChecker(this)

    /**
     * Looked up on each access and assumes the nav host's first child is an
     * AssetPhotoScanFragment, so the cast throws ClassCastException on any other screen and the
     * index throws if the host has no children yet.
     */
    val photoScanFragment: AssetPhotoScanFragment
        get() = (supportFragmentManager.findFragmentById(R.id.assetCreateNavHostFragment) as NavHostFragment)
            .childFragmentManager
            .fragments[DEFAULT_INDEX] as AssetPhotoScanFragment

    override fun requestCameraPermission(receiver: AndroidPermissions.PermissionsReceiver?) {
        // The receiver is stored in the shared request map under the camera permission name, which
        // is the key onRequestPermissionsResult looks up when the answer arrives.
        AndroidPermissions.PermissionsActivity.permissionRequests.put("android.permission.CAMERA", receiver)
        permissionChecker.requestCameraPermission()
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        // Navigates to the details screen, passing enabled as its openWithDescriptionFocus
        // argument.
        navController.navigate(
            CreateDetailsFragmentAction().apply {
                arguments["openWithDescriptionFocus"] = enabled
            }
        )
    }

    override fun requestAudioRecordingPermission(receiver: AndroidPermissions.PermissionsReceiver?) {
    }

    override fun hasCameraPermission() = permissionChecker.hasCameraPermission()

    override fun hasAudioRecordingPermission(): Boolean = permissionChecker.hasAudioPermission()

    override fun permissionAndResult() =
        Pair(permissionsHelper, activityResultHelper)

    override fun permissionActivity(): AppCompatActivity = this

    override fun setToolbarTitle(titleRes: Int) {
        binding.toolbar.setTitle(titleRes)
    }

    override fun setToolbarTitle(title: CharSequence) {
        binding.toolbar.title = title
    }

    override fun clearToolbarMenu() {
        binding.toolbar.menu.clear()
    }

    override fun resetToolbar() {
        binding.toolbar.run {
            menu.clear()
            // The Save item is always shown; its listener returns submitIfValid's true, so the
            // click counts as handled.
            menu.add(R.string.title_save).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setOnMenuItemClickListener { submitIfValid() }
            }
        }
    }

    fun showFinishMenu() {
        binding.toolbar.run {
            menu.clear()
            // Replaces the menu with a single Add item whose click ends the activity through
            // close, returning RESULT_OK.
            menu.add(R.string.edit_asset_activity_add).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setOnMenuItemClickListener {
                    close()
                    true
                }
            }
        }
    }

    override fun setToolbarNavAsBack() {
        binding.toolbar.run {
            setNavigationIcon(R.drawable.ic_arrow_back)
            // The back arrow uses handleBackPress, the same path as the system back button.
            setNavigationOnClickListener { handleBackPress() }
        }
    }

    override fun setToolbarNavAsClose() {
        binding.toolbar.run {
            setNavigationIcon(R.drawable.ic_close)
            // The close icon uses handleExitPress, which only checks validationRequested and
            // ignores the back stack.
            setNavigationOnClickListener { handleExitPress() }
        }
    }

    override fun onProcessingFinished(reenable: Boolean) {
        // Photos are read from page DEFAULT_INDEX of the scan fragment's pager, which must be a
        // TaskCompletionPhotoFragment; this runs on the calling thread before the UI work below.
        viewModel.setPhotos((photoScanFragment.pagerAdapter.getFragment(DEFAULT_INDEX) as TaskCompletionPhotoFragment).mediaDataList)
        // Toolbar and navigation changes are posted with runOnUiThread so they run on the main
        // thread whatever thread delivered this callback.
        runOnUiThread {
            if (reenable) {
                setBusy(false)
            }
            // Compares the destination label from the nav graph: on the details screen the Save
            // menu comes back, elsewhere only the scan title is set.
            if (navController.currentDestination?.label == "AssetDetailsFragment") {
                resetToolbar()
            } else {
                setToolbarTitle(R.string.scan_photos_toolbar_title)
            }
        }
    }

    private fun submitIfValid(): Boolean {
        // Only refreshes the view model's UI state; the true result consumes the menu click.
        viewModel.refreshUi()
        return true
    }

    private fun handleExitPress() {
        // With validationRequested set the user must confirm discarding; otherwise the activity
        // ends at once with RESULT_CANCELED.
        if (viewModel.validationRequested) {
            TwoButtonDialogFactory.newInstance(
                TwoButtonDialogParams(
                    R.string.new_details_validation_dialog_message,
                    R.string.exit_edit_asset_dialog_message,
                    R.string.new_details_validation_dialog_confirm,
                    R.string.exit_edit_asset_dialog_cancel,
                    R.style.Theme_ObmeViaMobile_Dialog
                )
            ).show(supportFragmentManager, "discardDialog")
        } else {
            goBack()
        }
    }

    private fun goBack() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Both discard dialogs arrive here; requestCode and the extra arguments are not inspected, so
     * confirming either one cancels and finishes.
     */
    override fun onPositiveClicked(
        dialogInterface: DialogInterface,
        requestCode: Int,
        vararg otherArgs: Any?,
    ) {
        goBack()
    }

    override fun onNegativeClicked(
        dialogInterface: DialogInterface,
        requestCode: Int,
        vararg otherArgs: Any?,
    ) {
    }

    override fun onDestinationSelected(destination: CaptureNavigationOrigin) {
        photoScanFragment.finishProcessing(destination)
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // The factory must exist before the two view models below, since both lazies read it.
        viewModelFactory = AppAccess.appComponent(this).viewModelProviderFactory()

        // Reading value creates the model now; both models live in this activity's ViewModelStore,
        // so fragments asking for activity-scoped models get these same instances.
        viewModel = ViewModelLazy(
            AssetEditViewModel::class,
            { viewModelStore },
            { viewModelFactory },
            { defaultViewModelCreationExtras }
        ).value

        assetPartnertViewModel = ViewModelLazy(
            MelteLixViewModel::class,
            { viewModelStore },
            { viewModelFactory },
            { defaultViewModelCreationExtras }
        ).value

        val location: BaseModel? = AppSession.getInstance().location
        assetPartnertViewModel.requestValidAssetType(location?.docId())

        val currentLocation: SPLocation? = AppSession.getInstance().location
        val organization = ModelProvider.modelForId<SPOrganizationalUnit>(currentLocation?.organizationId)
        val globalEnvironment = ModelProvider.modelForId<SPGlobalEnvironmentData>("sp-global-env")
        // isSubmitting comes from three feature flags, for the location, its organization and the
        // global environment record; any of them may be null when no location or model is found.
        assetPartnertViewModel.isSubmitting = FeatureTeamsChecker.isFeatureEnabled(
            currentLocation?.featureMelteLixIntegration,
            organization?.featureMelteLixIntegration,
            globalEnvironment?.melteLixIntegrationEnabled()
        )
        // extract initial values from bundle
        val bundleArgs = intent?.extras?.let {
            // API 33 and later read through ApiCompat; older versions use untyped getParcelable
            // with a safe cast, so a missing or wrongly typed parcel becomes null and throws
            // IllegalStateException below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ApiCompat.getBundleArgsParcel(it)
            } else {
                it.getParcelable<Parcelable>("bundleArgs") as? BundleArgs
            }
        } as BundleArgs? ?: throw IllegalStateException("Missing required arguments!")

        applyDisplayTheme(this)

        // The content view must be set before the nav host fragment can be found by id below.
        binding = ToolbarBindingBase.inflate(layoutInflater)
        setContentView(binding.root)

        // The ids come from the BundleArgs built by createEditAssetIntent; the asset load starts
        // before the navigation graph is attached.
        viewModel.loadAsset(bundleArgs.assetId, bundleArgs.isFromTaskClosure)

        supportFragmentManager.findFragmentById(R.id.assetCreateNavHostFragment)
            .let { it as NavHostFragment }
            .run {
                this@EditAssetActivity.navController = navController
                // Inflating the graph in code lets the start destination be set to
                // CreateScanFragment before the graph is assigned.
                navController.graph = navController.navInflater.inflate(R.navigation.new_asset_graph).apply {
                    setStartDestination(R.id.CreateScanFragment)
                }
            }
    }

    override fun onDuplicateConfirmed() {
        // Posts RESUME to the view model's events once the user accepts the duplicate.
        viewModel.events.postValue(ResumeStopAction.RESUME)
    }

    override fun onDuplicateCheckResult(found: LocationFound) {
        // Shows the duplicate notice with the found asset and location ids, under the same
        // bundleArgs key used for the launch arguments.
        AssetDuplicateFoundFragment().apply {
            arguments = Bundle().apply {
                putParcelable("bundleArgs", DuplicateAssetArgs(found.locationAssetId, found.locationId))
            }
        }.show(supportFragmentManager, "duplicateAsset")
    }

    override fun navigateToDetail() {
        // Opens the SCAN_ONLY capture screen for the current client asset id; the location comes
        // from the launch extras, and the !! throws NullPointerException if bundleArgs or its
        // locationId is absent.
        navController.navigate(
            R.id.edit_asset_activity_2,
            bundleOf(
                "bundleArgs" to AssetScanFragmentArgs(
                    viewModel.getClientAssetId(),
                    AssetCaptureMode.SCAN_ONLY,
                    intent.extras?.getParcelable<BundleArgs>("bundleArgs")?.locationId!!,
                    false
                )
            )
        )
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    fun handleBackPress() {
        // Back proceeds when there is an earlier back stack entry or no validation was requested,
        // unless the photo scan screen has unsaved changes; for example, on the start destination
        // with validationRequested true the first test fails and the discard dialog opens.
        val hasPreviousEntry = navController.previousBackStackEntry != null
        if ((hasPreviousEntry || !viewModel.validationRequested) &&
            !(navController.currentDestination?.label == "AssetPhotoScanFragment" && photoScanFragment.hasUnsavedChanges())
        ) {
            // From a photo scan reached by navigation, back finishes processing with ASSETS as the
            // destination instead of popping the stack.
            if (navController.currentDestination?.label == "AssetPhotoScanFragment" && hasPreviousEntry) {
                onDestinationSelected(CaptureNavigationOrigin.ASSETS)
            } else {
                super.onBackPressed()
            }
        } else {
            TwoButtonDialogFactory.newInstance(
                TwoButtonDialogParams(
                    R.string.new_details_validation_dialog_message,
                    R.string.config_terms_tasks_dialog_message,
                    R.string.config_terms_tasks_dialog_confirm,
                    R.string.config_terms_tasks_dialog_cancel,
                    R.style.Theme_ObmeViaMobile_Dialog
                )
            )
                .show(supportFragmentManager, "discardDialog")
        }
    }

    override fun setBusy(enabled: Boolean) {
        // Navigates to the PHOTO_ONLY capture screen, passing enabled as the last
        // AssetScanFragmentArgs value; like navigateToDetail it needs locationId in the launch
        // extras.
        navController.navigate(
            R.id.edit_asset_activity,
            bundleOf(
                "bundleArgs" to AssetScanFragmentArgs(
                    viewModel.getClientAssetId(),
                    AssetCaptureMode.PHOTO_ONLY,
                    intent.extras?.getParcelable<BundleArgs>(
                        "bundleArgs"
                    )?.locationId!!,
                    enabled
                )
            )
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as when the request is interrupted, is ignored and its receiver stays
        // in the map.
        if (permissions.isEmpty() || grantResults.isEmpty()) {
            return
        }
        val permissionsMap = AndroidPermissions.PermissionsActivity.permissionRequests
        // Only the first permission and its first grant result are used; with no receiver stored
        // under that name the result is dropped.
        val receiver = permissionsMap[permissions[0]] ?: return

        // remove from requests
        permissionsMap.remove(permissions[0])
        // Because the entry is removed before the callback, a second result for the same
        // permission finds no receiver.
        receiver.onPermissionResult(
            permissions[0],
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result also goes to the bridge that permissionAndResult hands to fragments.
        activityResultHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun close() {
        // Returns RESULT_OK with an ASSET_EDIT result carrying the asset's subtype; the !! throws
        // if the loaded asset has no subtype.
        setResult(
            RESULT_OK,
            Intent().apply {
                putExtra(
                    "activityResultAsset",
                    AssetCreateEditActivityResult(
                        AssetTaskType.ASSET_EDIT,
                        viewModel.asset.assetSubtype!!
                    )
                )
            }
        )

        finish()
    }

    /**
     * Exposes the same AssetEditViewModel instance through the AssetFormViewModel type.
     */
    override val sharedViewModel: AssetFormViewModel
        get() = viewModel

    companion object {
        /** Editing [assetId] at [locationId]; the arguments travel as "bundleArgs". */
        @JvmStatic
        fun createEditAssetIntent(context: android.content.Context, locationId: String, assetId: String, isFromTaskClosure: Boolean): Intent =
            Intent(context, EditAssetActivity::class.java)
                .putExtra("bundleArgs", BundleArgs(locationId, assetId, isFromTaskClosure))

        /**
         * Serves both as the nav host child index in photoScanFragment and as the pager page in
         * onProcessingFinished.
         */
        const val DEFAULT_INDEX = 0
    }
}
