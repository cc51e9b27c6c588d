/*
 * Hosts the asset creation flow. onCreate gets both view models from the storage component's
 * factory, seeds a new SPFullAsset from the "bundleArgs" intent extra, and then installs the
 * navigation graph, which starts at barcode scan or at photo scan. Fragments call back through the
 * implemented interfaces to move between the scan, photo and details destinations, to rebuild the
 * toolbar and to report duplicates. Several methods find the photo scan fragment as the nav host's
 * first child, so they expect it there. Back presses either leave, finish photo processing or ask
 * before discarding, and close returns RESULT_OK with an AssetCreateEditActivityResult.
 */
package com.obmevia.sightplanmobile.assets.creation

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.asset.AssetFormArgs
import app.asset.AssetFormViewModel
import app.asset.AssetMenuItemListener
import app.asset.AssetSubmitTask
import app.asset.DeferredAction
import app.asset.AssetActivityClickListener as ToolbarNavClickListener
import app.asset.ViewModelFactoryProvider
import app.sync.StorageComponentImpl
import app.meltelix.MelteLixViewModel
import asset.media.AssetCreateEditActivityResult
import asset.media.AssetTaskType
import app.scan.AssetCaptureMode
import app.scan.AssetScanFragmentArgs
import app.scan.BundleArgs
import app.scan.LocationFound
import app.scan.ResumeStopAction
import app.databinding.ToolbarBindingBase
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.util.ActivityBridge
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsReceiver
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
import com.obmevia.sightplanmobile.application.AppComponent
import app.status.TwoButtonDialogFactory
import app.status.TwoButtonDialogParams
import app.bindings.CreateDetailsFragmentAction
import app.attachment.applyDisplayTheme
import features.FeatureTeamsChecker
import app.navigation2.CaptureNavigationOrigin
import app.media2.ActivityResultBridge
import app.media2.PermissionChecker
import app.media2.PermissionResultDispatcher
import app.di2.AppSession

class CreateAssetActivity :
    AppCompatActivity(),
    ActivityBridge,
    PermissionsActivity,
    PhotoProcessingFinalizedListener,
    AssetIdDuplicateCheckDelegate,
    AssetDuplicateFoundFragment.Listener,
    TwoButtonBaseDialogFragment.TwoButtonDialogListener,
    AssetNavToolbarConfigurator,
    AssetCreateEditNavDelegate,
    AssetCreateEditViewModelSource {

    /**
     * Assigned in onCreate before any fragment exists, and returned through sharedViewModel, so
     * the activity and its fragments read and write one form state.
     */
    lateinit var viewModel: AssetSubmitTask
    /**
     * Assigned in onCreate; its isSubmitting flag is set there from the location, organization and
     * global integration settings.
     */
    lateinit var assetPartnertViewModel: MelteLixViewModel

    /**
     * These helpers are built with the activity at field initialization. permissionAndResult hands
     * out the result bridge and the permission dispatcher, and the checker answers camera and
     * audio queries and starts camera requests.
     */
    private val activityResultHandler = ActivityResultBridge(this)
    private val permissionRequestHandler = PermissionResultDispatcher(this)
    private val cameraPermissionChecker = PermissionChecker(this)
    /**
     * Set in onCreate from the nav host fragment; every navigate call in this class assumes
     * onCreate has already run.
     */
    lateinit var navController: NavController
    /**
     * Inflated in onCreate; all toolbar setters and menu builders write to binding.toolbar.
     */
    lateinit var binding: ToolbarBindingBase

    /**
     * Takes the first child of the nav host without checking its type, so callers must only use it
     * while the photo scan fragment is that child; otherwise the cast throws.
     */
    fun getPhotoScanFragment(): AssetPhotoScanFragment {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.assetCreateNavHostFragment) as NavHostFragment
        return navHostFragment.childFragmentManager.fragments[0] as AssetPhotoScanFragment
    }

    /**
     * The isEnabled argument does not affect the outcome. If photo scan is the first child and its
     * first pager page already holds media, processing is finished toward ASSETS. In every other
     * case the details destination opens.
     */
    override fun setSubmitEnabled(isEnabled: Boolean) {
        // Check whether the current start fragment is the photo scan
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.assetCreateNavHostFragment) as NavHostFragment
        val startFragment = navHostFragment.childFragmentManager.fragments[0]
        if (startFragment is AssetPhotoScanFragment) {
            val taskCompletionPhotoFragment: TaskCompletionPhotoFragment =
                (getPhotoScanFragment().pagerAdapter)
                    .getFragment(0) as TaskCompletionPhotoFragment
            // Example: two captured items give size 2, so finishProcessing(ASSETS) runs and no
            // navigation happens here; with zero items the method falls through to the details
            // action.
            if (taskCompletionPhotoFragment.mediaDataList.size > 0) {
                onDestinationSelected(CaptureNavigationOrigin.ASSETS)
                return
            }
        }
        val details = CreateDetailsFragmentAction()
        // Turning off openWithDescriptionFocus makes details open without focusing the
        // description.
        details.arguments["openWithDescriptionFocus"] = false
        navController.navigate(
            details
        )
    }

    override fun onBackPressed() {
        handleBack()
    }

    /**
     * The activity leaves without asking only when there is a previous back stack entry or no
     * validation was requested, and the current destination is not photo scan or photo scan has no
     * unsaved changes. Example: on the first destination with validationRequested true, the
     * discard dialog appears. Photo scan with unsaved changes also shows it.
     */
    fun handleBack() {
        if (navController.previousBackStackEntry != null || !viewModel.validationRequested
        ) {
            // Because of short-circuit evaluation, getPhotoScanFragment() runs only when the
            // current label is "AssetPhotoScanFragment".
            if (navController.currentDestination?.label != "AssetPhotoScanFragment" || !getPhotoScanFragment().hasUnsavedChanges()) {
                // Leaving photo scan with something behind it finishes processing instead of
                // popping, so the captured photos go through the same path as a submit.
                if (navController.currentDestination?.label == "AssetPhotoScanFragment"
                    && navController.previousBackStackEntry != null
                ) {
                    onDestinationSelected(CaptureNavigationOrigin.ASSETS)
                } else {
                    super.onBackPressed()
                }
                return
            }
        }
        // Some changes or data have been made, so we need a dialogue to confirm leaving/discarding
        val dialogParams = TwoButtonDialogParams(
            R.string.nav_discard_changes_title, R.string.nav_discard_changes_message,
            R.string.nav_keep_editing, R.string.nav_discard_all_changes,
            R.style.two_button_stacked_long_dialog
        )
        // The activity is the TwoButtonDialogListener. onPositiveClicked finishes with
        // RESULT_CANCELED and onNegativeClicked keeps the user editing.
        val dialog = TwoButtonDialogFactory.newInstance(dialogParams)
        dialog.show(supportFragmentManager, "discardDialog")
    }

    /**
     * Re-opens photo scan in PHOTO_ONLY mode with isBusy as the last argument. The !! needs the
     * launching intent to carry "bundleArgs" with a locationId.
     */
    override fun setBusy(isBusy: Boolean) {
        val args = AssetScanFragmentArgs(
                viewModel.getClientAssetId(),
                AssetCaptureMode.PHOTO_ONLY,
                intent.extras?.getParcelable<AssetFormArgs>("bundleArgs")?.locationId!!,
                isBusy
        )
        // The self action re-enters photo scan, so the new arguments replace the old ones.
        navController.navigate(R.id.action_assetPhotoScanFragment_self, bundleOf(
                "bundleArgs" to args
        ))
    }

    override fun resetToolbar() {
        // Replace the toolbar menu with a single save action
        val menu = binding.toolbar.menu
        menu.clear()
        val saveAction = menu.add(R.string.save)
        saveAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // The integer 1 sets this listener apart from showActionMenu's listener, which is built
        // with 0.
        saveAction.setOnMenuItemClickListener(
            AssetMenuItemListener(
                this,
                1
            )
        )
    }

    override fun onDestinationSelected(navTarget: CaptureNavigationOrigin) {
        // Needs the photo scan fragment as the nav host's first child, like getPhotoScanFragment.
        getPhotoScanFragment().finishProcessing(navTarget)
    }

    override fun onDuplicateConfirmed() {
        // Resume the pending save operation
        viewModel.eventBus.postValue(
            ResumeStopAction.RESUME
        )
    }

    /**
     * The code goes from barcode scan to photo scan in SCAN_ONLY mode, not busy, and keeps the
     * client asset id the view model already holds.
     */
    override fun navigateToDetail() {

        val args = AssetScanFragmentArgs(
            viewModel.getClientAssetId(),
            AssetCaptureMode.SCAN_ONLY,
            intent.extras?.getParcelable<AssetFormArgs>("bundleArgs")?.locationId!!,
            false
        )

        navController.navigate(
            R.id.action_assetBarcodeScanFragment_to_assetPhotoScanFragment, bundleOf(
                "bundleArgs" to args
            ))
    }

    /**
     * The result extra "activityResultAsset" carries ASSET_CREATION and the subtype. The !!
     * requires asset.assetSubtype to be set before close is called.
     */
    override fun close() {
        val intent = Intent()
        intent.putExtra(
            "activityResultAsset",
            AssetCreateEditActivityResult(
                key = AssetTaskType.ASSET_CREATION,
                assetSubTypeId = viewModel.asset.assetSubtype!!

            )
        )
        // RESULT_OK is set before finish so the caller receives this intent.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun clearToolbarMenu() {
        binding.toolbar.menu.clear()
    }

    /**
     * Returns the same instance as viewModel, so state reached through
     * AssetCreateEditViewModelSource matches the activity's own.
     */
    override val sharedViewModel: AssetFormViewModel
        get() = viewModel

    /**
     * Passes the existing asset's location asset id and location id to the duplicate dialog, which
     * is shown under the tag "duplicateAsset".
     */
    override fun onDuplicateCheckResult(found: LocationFound) {
        val fragment = AssetDuplicateFoundFragment()
        val bundle = Bundle()
        bundle.putParcelable("bundleArgs", BundleArgs(found.locationAssetId, found.locationId))
        fragment.arguments = bundle
        fragment.show(supportFragmentManager, "duplicateAsset")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding every result after super lets the bridge also see results for requests it
        // started itself.
        activityResultHandler.onActivityResult(requestCode, resultCode, data)
    }

    // region AndroidPermissionsActivity implementation ---------------------------------------------------------------

    override fun permissionActivity(): AppCompatActivity {
        return this
    }

    override fun hasAudioRecordingPermission(): Boolean {
        return cameraPermissionChecker.hasAudioPermission()
    }

    override fun requestAudioRecordingPermission(receiver: PermissionsReceiver?) {

    }

    override fun hasCameraPermission(): Boolean {
        return cameraPermissionChecker.hasCameraPermission()
    }

    /**
     * The receiver goes into the shared permissionRequests map under CAMERA before the request
     * starts, so onRequestPermissionsResult can find it. A second request made before the answer
     * replaces the first receiver.
     */
    override fun requestCameraPermission(receiver: PermissionsReceiver?) {
        PermissionsActivity.permissionRequests.put(
            Manifest.permission.CAMERA,
            receiver
        )
        cameraPermissionChecker.requestCameraPermission()
    }

    override fun permissionAndResult(): Pair<PermissionResultDispatcher, ActivityResultBridge> {
        // First is the permission dispatcher and second is the activity result bridge.
        return Pair(permissionRequestHandler, activityResultHandler)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty array here, as for a cancelled request, leaves the stored receiver registered.
        if (permissions.isEmpty() || grantResults.isEmpty()) {
            return
        }
        val permissionsMap = PermissionsActivity.permissionRequests
        // Only the first requested permission is dispatched to its waiting receiver
        val receiver = permissionsMap[permissions[0]] ?: return
        permissionsMap.remove(permissions[0])
        receiver.onPermissionResult(permissions[0], grantResults[0] == PackageManager.PERMISSION_GRANTED)
    }

    // endregion ---------------------------------------------------------------

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both view models come from the data storage component's view model factory.
        // viewModels() scopes them to this activity, so they survive configuration changes.
        val factory = (AppAccess.getDataStorageComponent(this) as StorageComponentImpl).createViewModelMap()
        // Reading .value creates or reuses the activity-scoped instance right away, so later lines
        // can use it.
        viewModel = viewModels<AssetSubmitTask>(
            factoryProducer = ViewModelFactoryProvider(factory)
        ).value
        assetPartnertViewModel = viewModels<MelteLixViewModel>(
            factoryProducer = ViewModelFactoryProvider(factory)
        ).value

        // Configure asset partner integration for the current location
        assetPartnertViewModel.requestValidAssetType(AppSession.getInstance().location?.docId())
        val location = AppSession.getInstance().location
        // The nullable cast makes a missing organization or global model yield null instead of
        // failing.
        val org = ModelProvider.modelForId(location?.organizationId) as SPOrganizationalUnit?
        val gl = ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData?
        assetPartnertViewModel.isSubmitting =
            FeatureTeamsChecker.isMelteLixIntegrationEnabled(
                location?.featureMelteLixIntegration,
                org?.featureMelteLixIntegration,
                gl?.melteLixIntegrationEnabled())

        val args = intent?.extras?.getParcelable<AssetFormArgs>("bundleArgs")
        applyDisplayTheme(this)
        binding = ToolbarBindingBase.inflate(layoutInflater)
        setContentView(binding.root)

        val task = viewModel
        // Launching without "bundleArgs" fails here; the companion factories always supply that
        // extra.
        val assetArgs = args!!
        // A view model that survived a configuration change keeps the asset being edited.
        if (savedInstanceState == null || task.pendingNavigation.value != PendingAssetLoadedState.LOADED) {
            task.asset = SPFullAsset().apply {
                locationId = assetArgs.locationId
                parentId = assetArgs.parentDocAssetId
                val placeId = assetArgs.placeId
                if (placeId != null) {
                    place = placeId
                    // SPPlace.getById must find the place, or the !! throws. The place found is
                    // stored as the view model's saveResult.
                    val thePlace = SPPlace.getById(placeId)!!
                    task.saveResult.value = thePlace
                }
                val assetId = assetArgs.assetId
                // A null or empty assetId leaves assetIds unset. Any other value becomes the
                // client asset id.
                if (!assetId.isNullOrEmpty()) {
                    assetIds = SPFullAsset.AssetIdSet(
                        SPFullAsset.AssetIdSet.ClientAssetId(
                            id = assetId
                        )
                    )
                }
            }
            // Clears tag names and pending warranties so no data from an earlier asset remains,
            // then publishes the current photos.
            task.tagDisplayNames = emptyMap()
            task.pendingWarranties = ArrayList()
            task.photoChanges.postValue(task.currentPhotos())
            // Marks the asset as loaded only after it and its collections are set, which is the
            // state the check above reads on recreation.
            task.pendingNavigation.postValue(PendingAssetLoadedState.LOADED)
        }

        val navHostFragment = supportFragmentManager.findFragmentById(
            R.id.assetCreateNavHostFragment
        ) as NavHostFragment
        navController = navHostFragment.navController
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.asset_create_navigation)

        //Set the start destination
        graph.setStartDestination(
            if (assetArgs.assetId.isNullOrEmpty() && cameraPermissionChecker.hasCameraPermission()) R.id.assetBarcodeScanFragment else R.id.assetPhotoScanFragment
        )
        // Assigning the graph navigates to its start destination, so the start must be chosen
        // first. The barcode start reads its location (as the Scans tab's page) from the start arguments.
        navController.setGraph(graph, bundleOf(
                "bundleArgs" to AssetScanFragmentArgs(assetArgs.assetId, AssetCaptureMode.PHOTO_SCAN, assetArgs.locationId, false)
        ))
    }

    override fun onPositiveClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?) {
        //discard changes and leave this activity
        setResult(Activity.RESULT_CANCELED)
        // Finishes with RESULT_CANCELED and no data, so nothing is returned to the caller.
        finish()
    }

    override fun onNegativeClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?) {
        //do nothing
    }

    override fun onProcessingFinished(connectionFailed: Boolean) {

        // Copies the first pager page's media list into the view model before the deferred action
        // runs.
        viewModel.setPhotos(
            (getPhotoScanFragment().pagerAdapter.getFragment(0) as TaskCompletionPhotoFragment).mediaDataList
        )

        // runOnUiThread runs the action at once when called on the UI thread and otherwise posts
        // it there. connectionFailed is passed along.
        runOnUiThread(DeferredAction(0, this, connectionFailed))
    }

    fun showActionMenu() {
        val menu = binding.toolbar.menu
        menu.clear()
        val action = menu.add(R.string.edit_asset_activity_add)
        action.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Built with 0, while resetToolbar's save item uses 1 on the same listener type.
        action.setOnMenuItemClickListener(
            AssetMenuItemListener(
                this,
                0
            )
        )
    }

    override fun setToolbarNavAsBack() {
        // The back icon's click listener is built with 0, while the close variant uses 1. The !!
        // requires the drawable resource to resolve.
        val drawable = ContextCompat.getDrawable(this, R.drawable.create_asset_activity_drawable_2)
        // Tint the icon with the color resolved from the theme attribute
        val typedValue = TypedValue()
        // With resolveRefs set to true, the attribute is followed to its final value, and its data
        // is used as the tint colour.
        theme.resolveAttribute(R.attr.source_emitter_sync_status_for_display_3, typedValue, true)
        drawable!!.setTint(typedValue.data)
        binding.toolbar.navigationIcon = drawable
        binding.toolbar.setNavigationOnClickListener(ToolbarNavClickListener(this, 0))
    }

    override fun setToolbarNavAsClose() {
        val drawable = ContextCompat.getDrawable(this, R.drawable.create_asset_activity_drawable)
        // Tint the icon with the color resolved from the theme attribute
        val typedValue = TypedValue()
        theme.resolveAttribute(R.attr.source_emitter_sync_status_for_display_3, typedValue, true)
        drawable!!.setTint(typedValue.data)
        binding.toolbar.navigationIcon = drawable
        // Same tinting as setToolbarNavAsBack; only the drawable and the listener's 1 differ.
        binding.toolbar.setNavigationOnClickListener(ToolbarNavClickListener(this, 1))
    }

    override fun setToolbarTitle(titleRes: Int) {
        binding.toolbar.setTitle(titleRes)
    }

    override fun setToolbarTitle(title: CharSequence) {
        binding.toolbar.title = title
    }

    /**
     * Both factories store AssetFormArgs under "bundleArgs", the key that onCreate, setBusy and
     * navigateToDetail read back.
     */
    companion object {
        /** Asset creation at [locationId]. */
        @JvmStatic
        fun createAssetIntent(context: android.content.Context, locationId: String): Intent =
            Intent(context, CreateAssetActivity::class.java)
                .putExtra("bundleArgs", AssetFormArgs(locationId = locationId))

        /** Creation of a sub-asset of [parentAssetId] in [placeId]. */
        @JvmStatic
        fun createAssetIntentForPlace(context: android.content.Context, locationId: String, parentAssetId: String, placeId: String): Intent =
            Intent(context, CreateAssetActivity::class.java)
                .putExtra("bundleArgs", AssetFormArgs(locationId = locationId, placeId = placeId, parentDocAssetId = parentAssetId))

        const val DEFAULT_INT = 0
    }
}
