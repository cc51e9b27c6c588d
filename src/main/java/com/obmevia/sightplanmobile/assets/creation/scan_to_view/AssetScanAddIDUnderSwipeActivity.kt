/*
 * Hosts an asset ID input fragment for an existing asset and connects it to an edit view model
 * that is shared through the activity's view model store. onCreate reads the "args" parcelable
 * from the intent, loads that asset into the view model, and adds the input fragment with the same
 * asset and location ids as its own arguments. When a scanned ID already exists, a duplicate
 * dialog is shown, and confirming it posts RESUME on the view model's event bus. The toolbar shows
 * a finish item only while the client asset ID is non-empty. Closing with a non-empty ID asks
 * before discarding and finishing with RESULT_CANCELED.
 */
package com.obmevia.sightplanmobile.assets.creation.scan_to_view

import app.asset.AssetFormViewModel
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelLazy

import app.asset.AssetEditViewModel
import app.assets.list.AssetIdInputFragment
import app.assets.list.Args as AssetLocationArgs
import app.assets.list.AssetScanAddIDUnderSwipeFragmentArgs as AssetScanAddIdArgs
import app.attachment.applyDisplayTheme
import app.click.MenuItemClickHandler
import app.databinding.ToolbarBindingBase
import app.media2.ActivityResultBridge
import app.media2.PermissionChecker
import app.media2.PermissionResultDispatcher
import app.scan.BundleArgs
import app.scan.MultiCallback
import app.scan.LocationFound
import app.scan.ResumeStopAction
import app.status.TwoButtonDialogParams
import app.sync.StorageComponentImpl

import com.obmevia.sightplanlib.util.ActivityBridge
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.AssetNavToolbarConfigurator
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetDuplicateFoundFragment
import com.obmevia.sightplanmobile.assets.fragments.AssetIdDuplicateCheckDelegate
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment

/**
 * Shows the scan fragment for adding an asset ID and reports scanned IDs that already exist.
 */
class AssetScanAddIDUnderSwipeActivity : AppCompatActivity(), ActivityBridge, PermissionsActivity, AssetIdDuplicateCheckDelegate,
    AssetNavToolbarConfigurator, AssetDuplicateFoundFragment.Listener, AssetCreateEditViewModelSource,
    TwoButtonBaseDialogFragment.TwoButtonDialogListener {

    /**
     * Inflated in onCreate, and every toolbar method below reads it, so none of them may run
     * before onCreate sets the content view.
     */
    private lateinit var binding: ToolbarBindingBase
    /**
     * Public lateinit so the companion's back handler can call getClientAssetId on it; it is also
     * the instance exposed as sharedViewModel.
     */
    lateinit var viewModel: AssetEditViewModel
    /**
     * All three helpers are built at construction with this activity; permissionAndResult hands
     * out the first two as a pair, with the location dispatcher first and the camera bridge
     * second.
     */
    private val cameraPermissionHelper = ActivityResultBridge(this)
    private val locationPermissionHelper = PermissionResultDispatcher(this)
    private val cameraPermissionChecker = PermissionChecker(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDisplayTheme(this)

        val storageComponent = AppAccess.getDataStorageComponent(this) as StorageComponentImpl
        val map = storageComponent.createViewModelMap()
        // The view model is scoped to this activity's store and uses the storage component's
        // factory map, so fragments reading sharedViewModel get this same instance.
        viewModel = ViewModelLazy(
            AssetEditViewModel::class,
            { viewModelStore },
            { map },
            { defaultViewModelCreationExtras }
        ).value

        // The id is null when there is no intent, no extras or no "args" parcelable, and the !! in
        // loadAsset then throws, so the screen must be started with the extra that
        // buildStartIntent puts.
        val assetId = if (intent == null || intent!!.extras == null) null
        else {
            val extras = intent!!.extras
            val args = extras!!.getParcelable<AssetLocationArgs>("args")
            args?.docAssetId
        }
        binding = ToolbarBindingBase.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.loadAsset(assetId!!, false)

        // Each serial number change redraws the toolbar, so the finish item tracks the client
        // asset ID as the asset loads and is edited.
        viewModel.serialNumberLiveData.observe(this) {
            refreshToolbar()
        }
        // The saved asset's id: the screen closes with the edit's result (MultiCallback 4).
        viewModel.assetIdLiveData.observe(this) { MultiCallback(this, 4).invoke(it) }

        /**  init fragment for id */
        supportFragmentManager
            .beginTransaction()
            .add(
                R.id.container,
                AssetIdInputFragment().also {
                    // Reads "args" a second time and repackages the asset and location ids into
                    // the fragment's own args type, stored under the same "args" key, with the tag
                    // "scanFragment".
                    val locArgs = (intent?.extras?.getParcelable<AssetLocationArgs>("args"))!!
                    it.arguments = bundleOf("args" to AssetScanAddIdArgs(
                        docAssetId = locArgs.docAssetId,
                        locationId = locArgs.locationId
                    ))
                },
                "scanFragment"
            ).commit()
    }

    /**
     * Fragments that ask this activity for the shared form view model get the AssetEditViewModel
     * created in onCreate.
     */
    override val sharedViewModel: AssetFormViewModel
        get() = viewModel
    override fun permissionAndResult() = locationPermissionHelper to cameraPermissionHelper
    override fun permissionActivity(): AppCompatActivity = this
    /**
     * resetToolbar and setToolbarNavAsBack do nothing here, so only the close navigation is ever
     * configured on this screen.
     */
    override fun resetToolbar() {}
    override fun clearToolbarMenu() { binding.toolbar.menu.clear() }
    override fun setToolbarTitle(title: CharSequence) { binding.toolbar.title = title }
    override fun setToolbarTitle(titleRes: Int) { binding.toolbar.setTitle(titleRes) }
    override fun hasCameraPermission() = cameraPermissionChecker.hasCameraPermission()

    // duplicate check
    override fun onDuplicateCheckResult(locationFound: LocationFound) {
        // The found location's asset id and location id go to the duplicate dialog as
        // "bundleArgs"; this activity implements that dialog's Listener, whose confirm method is
        // onDuplicateConfirmed below.
        val docId = locationFound.locationAssetId
        val locId = locationFound.locationId
        AssetDuplicateFoundFragment().also { dialog ->
            dialog.arguments = bundleOf(
                "bundleArgs" to BundleArgs(assetId = docId, locationId = locId)
            )
        }.show(supportFragmentManager, "duplicateAsset")
    }
    /**
     * postValue delivers later on the main thread, and observers get only the latest value if
     * several posts arrive before then.
     */
    override fun onDuplicateConfirmed() {
        // continue
        viewModel.eventBus.postValue(ResumeStopAction.RESUME)
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first permission in the result is handled. Its receiver is looked up by
        // permission name in the shared static permissionRequests map and removed before it is
        // called, so each stored receiver gets at most one result; if no receiver is stored, the
        // result is dropped. For example, a granted CAMERA request calls onPermissionResult with
        // the camera permission and true.
        if (permissions.isEmpty() || grantResults.isEmpty()) { return }
        val curRequest = PermissionsActivity.permissionRequests[permissions[0]] ?: return
        PermissionsActivity.permissionRequests.remove(permissions[0])
        val granted = grantResults[0] == PackageManager.PERMISSION_GRANTED
        curRequest.onPermissionResult(permissions[0], granted)
    }

    override fun setToolbarNavAsBack() { }
    /**
     * The close icon sends clicks to the companion's handleClick, which runs the same discard
     * check as back.
     */
    override fun setToolbarNavAsClose() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_close)
        binding.toolbar.setNavigationOnClickListener {
            handleClick(this)
        }
    }

    companion object {
        /**
         * Result code used when the user confirms discarding; it equals RESULT_CANCELED.
         */
        const val DEFAULT_RESULT = RESULT_CANCELED

        /** Opens this screen to add an id to [assetId] at [locationId] (read back as "args"). */
        @JvmStatic
        fun buildStartIntent(context: android.content.Context, assetId: String, locationId: String): android.content.Intent =
            android.content.Intent(context, AssetScanAddIDUnderSwipeActivity::class.java)
                .putExtra("args", AssetLocationArgs(assetId, locationId))

        /** The toolbar's close icon: the same discard check as back. */
        @JvmStatic
        fun handleClick(activity: AssetScanAddIDUnderSwipeActivity) = onBackPressedAction(activity)

        // goes back directly when no asset ID was entered, otherwise asks before discarding
        @Suppress("DEPRECATION")
        private fun onBackPressedAction(activity: AssetScanAddIDUnderSwipeActivity) {
            // An empty client asset ID means there is nothing to lose, so back runs at once.
            // Otherwise a confirm and cancel dialog is shown, and this activity implements its
            // listener with onPositiveClicked and onNegativeClicked below.
            if (activity.viewModel.getClientAssetId().isEmpty()) { activity.onBackPressed() }
            else {
                val params = TwoButtonDialogParams(
                    dialogMessageRes = R.string.alert_msg_discard_asset_create_flow,
                    dialogTitleRes = R.string.alert_title_alert,
                    positiveMessageRes = R.string.label_confirm,
                    negativeMessageRes = R.string.label_cancel,
                    dialogStyle = R.style.TwoButtonDialogTheme
                )
                TwoButtonBaseDialogFragment.newInstance(params)
                    .show(activity.supportFragmentManager, "discardDialog")
            }
        }
    }

    override fun refreshToolbar() {
        val toolbar = binding.toolbar
        val menu = toolbar.menu
        // The menu is rebuilt from empty on every call, so repeated refreshes never stack finish
        // items.
        menu.clear()
        if (viewModel.getClientAssetId().isEmpty()) {
            menu.clear()
        }
        else {
            // The finish item exists only for a non-empty client asset ID, and its click goes to
            // MenuItemClickHandler with this activity and action id 2.
            val item = menu.add(R.string.label_finish)
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            item.setOnMenuItemClickListener(MenuItemClickHandler(
                target = this,
                actionId = 2
            ))
        }
    }

    /**
     * Confirm in the discard dialog closes the screen with DEFAULT_RESULT.
     */
    override fun onPositiveClicked(dialogInterface: DialogInterface, position: Int, vararg otherArgs: Any?) {
        setResult(DEFAULT_RESULT)
        finish()
    }

    /**
     * Cancel only dismisses the dialog and leaves the entered ID in place.
     */
    override fun onNegativeClicked(dialogInterface: DialogInterface, position: Int, vararg otherArgs: Any?) {
        dialogInterface.cancel()
    }
}
