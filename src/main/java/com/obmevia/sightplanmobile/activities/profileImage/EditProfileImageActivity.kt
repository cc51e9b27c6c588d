package com.obmevia.sightplanmobile.activities.profileImage

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.KeyEvent

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil

import app.camera.CameraProfilePreviewState
import app.camera.CameraState
import app.camera.CameraStateMachine
import app.databinding.CameraBinding
import app.databinding.CameraToolbarBaseBinding
import app.media2.ActivityResultBridge
import app.media2.PermissionChecker
import app.media2.PermissionResultDispatcher
import app.profileimage.EditProfileImageClickListener as EPISClickListener
import app.profileimage.EditProfileImageRunnable as EPISCollectionUIRunnable
import app.profileimage.EpisCaptureTag as EPISCaptureTag
import app.profileimage.FilePreviewKey as EPISPreviewFileKey
import app.profileimage.ProfileImageDialogClickListener
import app.rows.BaseRowItem as EditPhotoState

import com.obmevia.sightplanlib.model.CapturedPhotoVariants
import com.obmevia.sightplanlib.util.ActivityBridge
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsReceiver
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.CameraListener
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.state.camera.CameraStateController.CameraStateListener

import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.io.File

import retrofit2.Retrofit

import timber.log.Timber

/**
 * This activity captures a profile photo with the camera view. Its EditPhotoState is
 * EPISCaptureTag or EPISPreviewFileKey with a photo path, and it is written to and restored from
 * the Bundle across recreation.
 */
class EditProfileImageActivity : ActionBarActivityBase(), ActivityBridge, PermissionsActivity, CapturedPhotoVariants.Listener,
    CameraListener, CameraStateListener {

    val cameraPermissions: PermissionChecker = PermissionChecker(this)
    val permissionsHandler: PermissionResultDispatcher = PermissionResultDispatcher(this)
    val activityResultHandler: ActivityResultBridge = ActivityResultBridge(this)
    lateinit var dataBindingUtil: CameraToolbarBaseBinding
    lateinit var dataBinding: CameraBinding
    var captureImageFile: File? = null
    lateinit var cameraState: CameraStateMachine
    lateinit var compositeDisposable: CompositeDisposable
    lateinit var profileImageUploader: ProfileImageUploader
    /**
     * It starts as EPISCaptureTag, and onCreate replaces it only when a Bundle is restored.
     */
    var savedInstanceState: EditPhotoState = EPISCaptureTag()
    private var cameraStopped = false

    /** The camera layout, as the screen's click listener and runnables read it. */
    val layout: CameraBinding get() = dataBinding
    /** The camera state machine, as the screen's click listener and runnables read it. */
    val stateController: CameraStateMachine get() = cameraState
    /** The captured image; set once a photo has been taken. */
    val imageFile: File get() = captureImageFile!!
    val disposables: CompositeDisposable get() = compositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Retrofit instance comes from the app component. ProfileImageService is created
        // from it and wrapped by profileImageUploader.
        val retrofit: Retrofit = AppAccess.getAppComponent(applicationContext).retrofit
        val client = retrofit.create(ProfileImageService::class.java)

        profileImageUploader = ProfileImageUploader(client)

        compositeDisposable = CompositeDisposable()

        if (savedInstanceState != null) {
            // A missing or unknown tag restores as EPISCaptureTag. "epis_preview" restores the
            // path stored under "epis_preview_file_path", which is null if that key is absent.
            this.savedInstanceState = when (savedInstanceState.getString("edit_profile_image_state")) {
                "epis_preview" -> {
                    val file = savedInstanceState.getString("epis_preview_file_path")
                    EPISPreviewFileKey(file)
                }
                else -> EPISCaptureTag()
            }

            // Restore the captured image file when the saved state was a preview.
            this.savedInstanceState.let {
                if(it is EPISPreviewFileKey) {
                    captureImageFile = File(it.imageFilePath)
                }
            }
        }

        // Set the theme based on the layout preference and screen size first, then set the content view
        if(!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("obmevia_misc_preferences_tablet_layout", true) &&
            Device.windowWidthIsTabletCompatible()) {
            // Set theme to preview content in a phone layout on a tablet
            this.setTheme(R.style.ObmeViaPhoneTheme_EditProfileImageActivity)
        }

        // The preference defaults to true, so the phone theme applies only when it has been
        // switched off on a tablet-width window.
        dataBindingUtil = DataBindingUtil.setContentView(this, R.layout.camera_toolbar_base)
        dataBinding = dataBindingUtil.cameraView.cameraView
        setSupportActionBar(dataBindingUtil.toolbar)
        supportActionBar?.let {
            it.title = getString(R.string.edit_profile_image_header)
            it.setHomeAsUpIndicator(R.drawable.ic_x_carrot)
            it.setDisplayHomeAsUpEnabled(true)
        }

        dataBinding.cameraView.setCapturedPhotosListener(this)
        // Starts the camera, or without the permission asks for it (a grant starts the camera).
        with(dataBinding) { cameraView.init(dataBinding, "profile", "profile") }

        // Each number selects that listener's action: 0 capture, 1 gallery, 2 reset (after a
        // confirmation), 3 flip the lens, 4 save the drawn preview, 5 close. Each number must stay
        // matched to its view: the capture state shows the capture, video and confirm buttons, the
        // preview state the mode ("Retake") and lens panels.
        dataBinding.confirmButton.setOnClickListener(EPISClickListener(this, 3))
        dataBinding.captureButton.setOnClickListener(EPISClickListener(this, 0))
        dataBinding.modeButton.setOnClickListener(EPISClickListener(this, 2))
        dataBinding.videoButton.setOnClickListener(EPISClickListener(this, 1))
        dataBinding.lensButton.setOnClickListener(EPISClickListener(this, 4))
        dataBindingUtil.toolbar.setNavigationOnClickListener(EPISClickListener(this, 5))

        cameraState = CameraStateMachine(dataBinding, this)
        // The camera UI starts in the focus state, and onError returns to it.
        cameraState.transitionTo(cameraState.focusState)
    }

    override fun onResume() {
        super.onResume()
        // The camera listener is reattached on every resume, and onPause stops the camera view.
        dataBinding.cameraView.setCameraListener(this)
        // init started the camera on open; a resume after onPause's stop starts it again.
        if (cameraStopped) {
            cameraStopped = false
            if (hasCameraPermission()) dataBinding.cameraView.start()
        }
    }

    override fun onPause() {
        super.onPause()
        dataBinding.cameraView.stop()
        cameraStopped = true
    }

    // Back key: ask before discarding a captured preview, otherwise delete the file and finish
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // For back, super.onKeyDown is never reached, so the default back handling does not run.
        // The activity finishes only through deleteProfileImageAndFinish.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(cameraState.currentState is CameraProfilePreviewState) {
                val ctw = ContextThemeWrapper(this, R.style.ObmeViaAlertDialogStyleLegacy)
                val alertDialogBuilder = AlertDialog.Builder(ctw)
                // Only the positive button acts, through ProfileImageDialogClickListener mode 1.
                // The negative button has no listener and just dismisses the dialog.
                alertDialogBuilder.setTitle(R.string.cancel_profile_image)
                    .setMessage(R.string.discard_edits_and_exit)
                    .setPositiveButton(R.string.delete_positive_button, ProfileImageDialogClickListener(this, 1))
                    .setNegativeButton(R.string.rename_negative_button, null)
                alertDialogBuilder.show()
            } else {
                deleteProfileImageAndFinish()
            }

            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    fun deleteProfileImageAndFinish() {
        // A null file or one already gone skips deletion. A failed delete is only logged, and the
        // activity finishes either way.
        captureImageFile.let {
            if(!(it == null)) {
                if(it.exists()) {
                    if(it.delete()) {
                        Timber.v("Profile image file deleted from file system")
                    } else {
                        Timber.v("Failed to delete profile image from file system")
                    }
                }
            }
        }
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        with(savedInstanceState) {
            // onCreate switches on this tag, and only "epis_preview" restores a preview. Tags and
            // keys here must match the ones read in onCreate.
            outState.putString("edit_profile_image_state", rowKey)

            when (this) {
                is EPISCaptureTag -> {
                    // Do nothing
                }
                is EPISPreviewFileKey -> {
                    outState.putString("epis_preview_file_path", this.imageFilePath)
                }
            }

        }

        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Disposes everything added to compositeDisposable before teardown.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun permissionAndResult(): Pair<PermissionResultDispatcher, ActivityResultBridge> {
        return Pair(permissionsHandler, activityResultHandler)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The dispatcher sees every result. A request that is interrupted arrives with empty
        // arrays, reaches it, and then reaches no receiver.
        permissionsHandler.onPermissionsResult(requestCode, permissions, grantResults)

        if(permissions.isEmpty() || grantResults.isEmpty()) {
            return
        }

        // Only the first permission is looked up. Its receiver is removed before it is called, so
        // each receiver is answered once.
        PermissionsActivity.permissionRequests[permissions[0]]?.let {
            PermissionsActivity.permissionRequests.remove(permissions[0])
            it.onPermissionResult( permissions[0],grantResults[0] == PackageManager.PERMISSION_GRANTED)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityResultHandler.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun requestAudioRecordingPermission(receiver: PermissionsReceiver) {
        // Receivers are keyed by permission name in a shared map, so a second request for the same
        // permission replaces the pending receiver.
        PermissionsActivity.permissionRequests[Manifest.permission.RECORD_AUDIO] = receiver
        cameraPermissions.requestAudioPermission()
    }

    override fun requestCameraPermission(receiver: PermissionsReceiver) {
        PermissionsActivity.permissionRequests[Manifest.permission.CAMERA] = receiver
        cameraPermissions.requestCameraPermission()
    }

    override fun hasAudioRecordingPermission(): Boolean {
        return cameraPermissions.hasAudioPermission()
    }

    override fun hasCameraPermission(): Boolean {
        return cameraPermissions.hasCameraPermission()
    }

    override fun permissionActivity(): AppCompatActivity {
        return this
    }

    override fun onNewState(state: CameraState) { /* Unused in the profile image edit view */ }

    override fun onCameraOpened() { /* Unused in the profile image edit view */ }

    override fun onCaptureStarted() {
        /* Unused in the image edit view */
    }

    override fun onCameraCaptureStarted() {
        cameraState.transitionTo(cameraState.captureState)
    }

    override fun onPreviewReady(photoFilePath: String, uri: Uri, isPhotoLandscape: Boolean) { /* The image edit view uses the raw file path instead. */ }

    override fun onPictureTaken(medium: ByteArray) {
        // Hand the captured bytes to the camera view for processing
        dataBinding.cameraView.handleInitialExternalProcessPhotoManipulation(medium)
    }

    override fun onInitialCapturedPhoto(photo: CapturedPhotoVariants) {
        // The raw file is kept so the back path can delete it. UI work is posted through
        // runOnUiThread_safe with EPISCollectionUIRunnable mode 0 rather than done here.
        captureImageFile = File(photo.rawFilePath)
        this.runOnUiThread_safe(EPISCollectionUIRunnable(this, 0))
    }

    override fun onFinalCapturedPhoto(photo: CapturedPhotoVariants) { /* Not used in the profile edit view */ }

    override fun onCaptureCancelled() { /* ignored in the profile image edit view */ }

    override fun onCameraClosed() { /* ignored in the profile image edit view */ }

    override fun onError() {
        supportActionBar?.let{
            it.title = getString(R.string.edit_profile_image_header)
        }
        cameraState.transitionTo(cameraState.focusState)

        val ctw = ContextThemeWrapper(this, R.style.ObmeViaAlertDialogStyleLegacy)
        val alertDialogBuilder = AlertDialog.Builder(ctw)
        alertDialogBuilder.setTitle(R.string.rename_discard_title)
            .setMessage("Error")
        alertDialogBuilder.show()
    }

    override fun onFlashSupportUpdate(supported: Boolean) {
        cameraState.setControlsVisible(supported)
    }
}
