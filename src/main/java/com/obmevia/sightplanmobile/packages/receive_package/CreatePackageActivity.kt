/*
 * Runs the receive-package flow: it builds the DI component and the shared view model before the
 * base onCreate, picks the navigation start screen from the camera permission, and seeds
 * pendingPackage from the location in the launch args and the session user. It then observes the
 * view model's status and result live data. Back presses first pop nested screens, then leave
 * directly if nothing was entered, and otherwise ask before discarding. Camera permission requests
 * park their receiver in a shared map keyed by permission name, and the permission result removes
 * it and notifies it. The pending package and the selected resident go into the saved-state bundle
 * and are copied back onto the package created in onCreate.
 */
package com.obmevia.sightplanmobile.packages.receive_package

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.assetcreate.details.LambdaObserverAdapter
import app.attachment.applyDisplayTheme
import app.databinding.RawBaseBinding
import app.di2.AppSession
import app.di2.MainActivityComponentImpl
import app.di2.ViewModelProviderFactory
import app.media2.ActivityResultBridge
import app.media2.PermissionChecker
import app.media2.PermissionResultDispatcher
import app.attachments.AttachmentIdParser
import app.navigation.OpenReceivePackageDetailsDirections
import app.packages.nav.CreatePackageHandler
import app.packages.nav.CreatePackageViewModel
import app.packages.nav.LocationArgs
import app.packages.nav.PackageCreationViewModel
import app.packages.state.ParcelableItem
import app.status.TwoButtonDialogFactory
import app.status.TwoButtonDialogParams
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.packages.PendingPackage
import com.obmevia.sightplanlib.util.ActivityBridge
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.packages.receive_package.search_resident.UserSelectionListener
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment
import kotlin.Pair

class CreatePackageActivity :
    AppCompatActivity(),
    AndroidPermissions.PermissionsActivity,
    ActivityBridge,
    UserSelectionListener,
    CreateEditPackageNavDelegate,
    TwoButtonBaseDialogFragment.TwoButtonDialogListener,
    CreateEditPackageViewModelSource,
    ViewModelFactorySource {

    lateinit var navController: NavController
    lateinit var component: MainActivityComponentImpl
    lateinit var viewModel: CreatePackageViewModel
    /**
     * Gets every result forwarded from onActivityResult and is handed out, together with
     * activityBridgeHelper, by permissionAndResult.
     */
    val permissionsHandler = ActivityResultBridge(this)
    val activityBridgeHelper = PermissionResultDispatcher(this)
    /**
     * Answers both the camera and the audio permission checks and sends the camera request.
     */
    val cameraPermissionHelper = PermissionChecker(this)

    companion object {
        const val NO_VALUE = 0
    }

    override fun hasAudioRecordingPermission(): Boolean {
        return cameraPermissionHelper.hasAudioPermission()
    }

    override fun hasCameraPermission(): Boolean {
        return cameraPermissionHelper.hasCameraPermission()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The default handling runs first, so fragments still get results before the bridge does.
        permissionsHandler.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The order of cases matters: a nested screen is always popped first, so the exit check and
     * the dialog only happen on the start destination.
     */
    override fun onBackPressed() {
        when {
            navController.previousBackStackEntry != null -> {
                navController.popBackStack()
            }
            // Nothing entered yet, so leave without asking
            viewModel.pendingPackage.trackingNumber == null &&
                viewModel.pendingPackage.carrier == null &&
                viewModel.pendingPackage.mediaData == null &&
                viewModel.pendingPackage.packageDescription.isNullOrEmpty() &&
                viewModel.pendingPackage.resident == null -> {
                // Every user-editable field is still empty, so the activity closes with no prompt.
                super.onBackPressed()
            }
            else -> {
                val params = TwoButtonDialogParams(
                    R.string.unsaved_changes,
                    R.string.all_changes_will_be_discarded,
                    R.string.continue_editing,
                    R.string.discard_changes,
                    R.style.DispatchRunnableOneButtonDialogParams
                )
                // The dialog reports back through onPositiveClicked, which finishes the activity,
                // and onNegativeClicked, which keeps it open.
                TwoButtonDialogFactory.newInstance(params).show(
                    supportFragmentManager,
                    "discardChangesDialog"
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The component and view model are set before super.onCreate because fragments restored
        // there read sharedViewModel in onAttach, and an unset lateinit would throw.
        component = MainActivityComponentImpl(AttachmentIdParser())

        viewModel = ViewModelProvider(this, component.createViewModelFactory())
            .get(CreatePackageViewModel::class.java)

        super.onCreate(savedInstanceState)
        applyDisplayTheme(this)

        val inflatedView = RawBaseBinding.inflate(layoutInflater)
        setContentView(inflatedView.root)

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.hostFragment) as NavHostFragment
        navController = navHostFragment.navController
        val navInflater = navController.navInflater
        val navGraph = navInflater.inflate(R.navigation.create_item_nav_graph)

        // With camera permission already granted the flow opens on the package scan (its Done
        // moves on to the details form); otherwise it starts on the details form.
        val startDest = when {
            // With the permission granted the flow starts on the scan screen; without it the flow
            // starts on the details form.
            cameraPermissionHelper.hasCameraPermission() -> R.id.openPackageScan
            else -> R.id.createPackageDetailsFragment
        }
        navGraph.setStartDestination(startDest)

        navController.graph = navGraph

        val args = intent.getParcelableExtra<LocationArgs>("args")

        when (args) {
            null -> {
                // A launch without LocationArgs under the "args" key fails right away rather than
                // leaving pendingPackage unset.
                throw IllegalStateException("CreatePackageActivityArgs required to start this activity!")
            }
            else -> {
                // Throws if the session has no signed-in user.
                val user = AppSession.getInstance().user!!

                // The cast throws if the stored model for this id is missing or is not an
                // SPLocation.
                val location = viewModel.locationStore.findModelById(args.locationId) as SPLocation
                // This runs on every creation, including after a configuration change, so a
                // restored package is built fresh here and refilled in onRestoreInstanceState.
                viewModel.pendingPackage = PendingPackage(location, user)
                viewModel.initializePackage()
            }
        }

        // Both observers are bound to this activity's lifecycle, so they stop when it is
        // destroyed.
        viewModel.statusLiveData.observe(this, LambdaObserverAdapter(CreatePackageHandler(this, 0) as (Any?) -> Any?, 9))
        viewModel.resultLiveData.observe(this, LambdaObserverAdapter(CreatePackageHandler(this, 1) as (Any?) -> Any?, 9))
    }

    override fun onPositiveClicked(dialogInterface: DialogInterface, requestCode: Int, vararg otherArgs: Any?) {
        finish()
    }

    override fun onNegativeClicked(dialogInterface: DialogInterface, requestCode: Int, vararg otherArgs: Any?) {

    }

    override fun navigateUp() {
        val directions = OpenReceivePackageDetailsDirections()
        navController.navigate(directions)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Because check is inline, the lambda's return leaves this method, so empty arrays from a
        // cancelled request end the call instead of throwing.
        check(permissions.isNotEmpty()) { return }
        check(grantResults.isNotEmpty()) { return }

        val requests = AndroidPermissions.PermissionsActivity.permissionRequests
        // Only the first permission in the request is looked at; if no receiver was stored for it,
        // nothing more happens.
        val receiver = requests[permissions[0]] ?: return

        // The entry is removed before the callback runs, so the receiver is told only once and can
        // register a new request from inside the callback.
        requests.remove(permissions[0])
        // The receiver gets true only when the first result equals PERMISSION_GRANTED.
        receiver.onPermissionResult(permissions[0], grantResults[0] == PackageManager.PERMISSION_GRANTED)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        val residentKey = savedInstanceState.getParcelable<ParcelableItem>("RESIDENT_MODEL_KEY")

        // The resident goes through selectResident rather than a plain field write, so the view
        // model handles it the same way as a fresh pick.
        if (residentKey != null) viewModel.selectResident(residentKey)

        val pending = savedInstanceState.getParcelable<PendingPackage>("PENDING_MODEL_KEY")

        // Fields are copied onto the package made in onCreate instead of replacing it, so that
        // instance keeps the location and user from this launch.
        if (pending != null) {
            viewModel.pendingPackage.setTrackingNumber(pending.trackingNumber)
            viewModel.pendingPackage.setPackageDescription(pending.packageDescription)
            viewModel.pendingPackage.setMediaData(pending.mediaData)
            viewModel.pendingPackage.setCarrier(pending.carrier)
            viewModel.pendingPackage.setSubType(pending.subType)
            viewModel.pendingPackage.setPackageCondition(pending.packageCondition)
            viewModel.pendingPackage.setResident(pending.resident)
            viewModel.pendingPackage.setPlace(pending.place)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putParcelable("PENDING_MODEL_KEY", viewModel.pendingPackage)
        outState.putParcelable("RESIDENT_MODEL_KEY", viewModel.selectedResident)
    }

    override fun permissionAndResult(): Pair<PermissionResultDispatcher, ActivityResultBridge> {
        return Pair(activityBridgeHelper, permissionsHandler)
    }

    override fun requestAudioRecordingPermission(receiver: AndroidPermissions.PermissionsReceiver?) {

    }

    override fun requestCameraPermission(receiver: AndroidPermissions.PermissionsReceiver?) {
        // The receiver is stored before the request goes out; a second request before the result
        // arrives replaces the first receiver.
        AndroidPermissions.PermissionsActivity.permissionRequests[Manifest.permission.CAMERA] = receiver
        cameraPermissionHelper.requestCameraPermission()
    }

    override fun onUserSelected(userModel: ParcelableItem) {
        // The resident is stored first, then the pop returns to the screen that opened the search.
        viewModel.selectResident(userModel)
        navController.popBackStack()
    }

    // Each read asks the component for a new factory rather than reusing one.
    override val viewModelFactory: ViewModelProviderFactory
        get() = component.createViewModelFactory()

    /**
     * Fragments read this in onAttach, which is why onCreate assigns viewModel before calling
     * super.
     */
    override val sharedViewModel: PackageCreationViewModel
        get() = viewModel

    override fun permissionActivity(): AppCompatActivity {
        return this
    }
}
