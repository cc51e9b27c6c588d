/*
 * Hosts the site chooser screen: onCreate builds a SiteChooserComponent from the app component,
 * inflates the layout and wires the SiteChooserView's navigation and dialog callbacks back to this
 * activity. Back presses and dialog buttons go through that view, so both lateinit fields must be
 * set by onCreate first. For permissions it serves location only, parking each receiver in the
 * shared PermissionsActivity.permissionRequests map until onRequestPermissionsResult hands the
 * answer back.
 */
package com.obmevia.sightplanmobile.sites

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.di2.AppComponentImpl
import app.di2.SiteChooserComponentImpl
import app.media2.PermissionChecker
import app.scan.MultiCallback
import com.obmevia.sightplanlib.util.AndroidPermissions.LocationActivity
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsReceiver
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.activities.BaseActiveSessionActivity
import com.obmevia.sightplanmobile.interfaces.ModalActivityResponder
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonBaseDialogFragment
import com.obmevia.sightplanmobile.sites.dagger.DaggerComponentSource
import com.obmevia.sightplanmobile.sites.dagger.SiteChooserComponent
import site.chooser.SiteChooserAction
import site.chooser.SortDialogFragment

class SiteChooserActivity :
    BaseActiveSessionActivity(), ModalActivityResponder, PermissionsActivity, LocationActivity, TwoButtonBaseDialogFragment.TwoButtonDialogListener, OneButtonBaseDialogFragment.OneButtonDialogListener,
    DaggerComponentSource<SiteChooserComponent> {

    private lateinit var siteChooserView: SiteChooserView
    /**
     * Set only in onCreate; calling getDaggerComponent before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var component: SiteChooserComponent
    private val locationPermissionHelper = PermissionChecker(this)

    override fun getDaggerComponent(): SiteChooserComponent {
        return component
    }

    override fun permissionActivity(): AppCompatActivity {
        return this
    }

    /* Dialog listeners */

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // Setting listeners on attach also reaches dialogs the fragment manager restores after the
        // activity is recreated.
        if (fragment is TwoButtonBaseDialogFragment) {
            fragment.setListener(this)
        }
        if (fragment is SortDialogFragment) {
            fragment.setListener(this)
        }
    }

    override fun onPositiveClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?) {
        // Every two-button dialog's positive button runs the view's finish callback set in
        // onCreate, whatever its which value or extra arguments.
        siteChooserView.onShouldFinish()
    }

    override fun onNegativeClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?) {
        dialogInterface.dismiss()
    }

    override fun onButtonClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?) {
        dialogInterface.dismiss()
    }

    /* Become PermissionsActivity and LocationActivity */

    override fun hasCameraPermission(): Boolean {
        // Camera and audio are not served here: both checks return false and both requests do
        // nothing.
        return false
    }

    override fun hasAudioRecordingPermission(): Boolean {
        return false
    }

    override fun hasLocationPermission(): Boolean {
        return locationPermissionHelper.hasLocationPermission()
    }

    override fun requestCameraPermission(receiver: PermissionsReceiver?) {
        // no op
    }

    override fun requestAudioRecordingPermission(receiver: PermissionsReceiver?) {
        // no op
    }

    override fun requestLocationPermission(receiver: PermissionsReceiver?) {
        // A second request before the result arrives replaces the earlier receiver under the same
        // key.
        val permissionsMap = PermissionsActivity.permissionRequests
        permissionsMap[Manifest.permission.ACCESS_FINE_LOCATION] = receiver
        locationPermissionHelper.requestLocationPermission()
    }

    override fun onBackPressed() {
        // Only when the view does not consume the press does the default behaviour, such as
        // finishing, run.
        if (!siteChooserView.handleBackPress()) {
            super.onBackPressed()
        }
    }

    /* Android lifecycle */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = ObmeViaMobileApp.instance
        // The cast throws if AppAccess returns another implementation; its self value seeds this
        // activity's subcomponent.
        val component = AppAccess.getAppComponent(this) as AppComponentImpl
        this.component = SiteChooserComponentImpl(component.self)
        setContentView(R.layout.activity_sites)
        // findViewById finds the view only after setContentView has inflated the layout, so this
        // order must stay.
        siteChooserView = findViewById(R.id.sight_plan_sites_view)
        siteChooserView.apply {
            onUpPressed = SiteChooserAction(this@SiteChooserActivity, 0)
            onShouldFinish = SiteChooserAction(this@SiteChooserActivity, 1)
            onShouldShowDiscardDialog = SiteChooserAction(this@SiteChooserActivity, 2)
            onSyncChangeRequiresSignOut = { MultiCallback(this@SiteChooserActivity, 6).invoke(it) }
            onShouldShowSortingDialog = SiteChooserAction(this@SiteChooserActivity, 3)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // With empty arrays there is nothing to deliver, and any stored receiver stays in the map.
        if (permissions.isEmpty() || grantResults.isEmpty()) {
            return
        }
        val permissionsMap = PermissionsActivity.permissionRequests
        // Only the first permission and result are read; the stored location receiver is found
        // only when that first entry is ACCESS_FINE_LOCATION.
        val receiver = permissionsMap[permissions[0]]
        receiver?.apply {
            // Removed before onPermissionResult runs, so a receiver that requests again from
            // inside its callback keeps its new entry.
            permissionsMap.remove(permissions[0])
            onPermissionResult(permissions[0], grantResults[0] == PackageManager.PERMISSION_GRANTED)
        }
    }

}
