/*
 * Runs a camera screen where the user captures, picks, edits and removes photos attached to the
 * progress item whose id comes in the launching intent, then hands the resulting list back as an
 * activity result. A photo first arrives through onInitialCapturedPhoto, which creates a pending
 * attachment and records an add event in editTracker; onFinalCapturedPhoto later attaches the
 * finished files to the first entry of pendingCapturedAttachments. cameraStateController drives
 * the UI mode, and several callbacks act only in a particular state, so the order of transitions
 * matters. attachmentMediaDataList, the edit change map and inEditMode survive recreation through
 * the saved-instance bundle. Edited photos come back from PhotoEditActivity as temporary files,
 * which are tracked in tempFileUris and deleted after finalization and on destroy.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.briberex.capture

import app.camera.CameraDefaultState
import app.camera.CameraProcessingState
import app.camera.CameraState
import app.camera.CameraStateMachine
import app.camera.PreviewState
import app.camera.PreviewStateData
import app.click.MenuItemClickHandler
import app.databinding.CameraBinding
import app.databinding.ToolbarContentBinding
import app.imageprocessing.ImageSource2
import app.map.LocationTracker
import app.media2.ActivityResultBridge
import app.media2.PermissionChecker
import app.media2.PermissionResultDispatcher
import app.navigation2.CaptureNavigationOrigin
import app.remotefetch.ImageRequestBuilder as DisplayPhoto
import briberex.capture.handlers.DeletePhotoDialogListener
import briberex.capture.handlers.RapidCaptureClickListener
import briberex.capture.handlers.MelneVelConsumer
import briberex.capture.handlers.TempCropErrorLogger
import app.cytetia.MelneVelRatingCaptureData
import app.database2.DatabaseManager
import dialog.AlertConfig

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View
import android.widget.Toast

import com.facebook.imageutils.UiHelpers
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.model.CapturedPhotoVariants
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionAttachmentMediaDataBuilder
import com.obmevia.sightplanlib.model.task.MediaEditEvent
import com.obmevia.sightplanlib.model.task.MediaEditTracker
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.AttachmentState
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import com.obmevia.sightplanlib.util.ActivityBridge
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsReceiver
import com.obmevia.sightplanlib.useCases.mapping.cartography.SwitchingCallback
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.BaseActiveSessionActivity
import app.emitters.EmitterDispatcher
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.PhotoEditResult
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.CameraListener
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.galleryPreview.GalleryPreviewAdapter.GalleryPreviewAdapterListener
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.state.camera.CameraStateController.CameraStateListener
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.types.CameraTypeAdapter.CameraTypeAdapterListener
import com.obmevia.sightplanmobile.tasks.creation.mediaCapture.PhotoEditActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.io.IOException

import timber.log.Timber

/**
 * The class implements the camera, gallery-preview, captured-photo, state-machine and permission
 * interfaces itself, so every callback from those components lands on this one instance and shares
 * its fields.
 */
class MelneVelRatingCaptureActivity : BaseActiveSessionActivity(), CameraListener, GalleryPreviewAdapterListener, CapturedPhotoVariants.Listener, PermissionsActivity, ActivityBridge, CameraTypeAdapterListener, CameraStateListener {

    /**
     * What purpose is the camera capture mode being used for?
     */
    var captureMode: CaptureNavigationOrigin? = null

    /**
     * Media attached to this rating or completion.
     */
    var attachmentMediaDataList: ArrayList<AttachmentMediaData> = ArrayList()

    /**
     * Attachments waiting for their final captured photo.
     */
    val pendingCapturedAttachments = ArrayList<AttachmentMediaData>()

    /**
     * Set in onCreate from activityBinding.appBar, so nothing may use it before onCreate has run
     * setContentView.
     */
    lateinit var cameraViewBinding: CameraBinding
    /**
     * Holds the toolbar whose first menu item serves as the save action toggled by
     * setSaveMenuItemEnabled.
     */
    private lateinit var activityBinding: ToolbarContentBinding

    /**
     * For storing changes by the user. For a list of events please see [MediaEditEvent].
     */
    lateinit var editTracker: MediaEditTracker

    /**
     * Is the user editing media that already belongs to the item?
     */
    var inEditMode = false

    /**
     * On-demand access to device location.
     *
     * Needed to geo-tag the attachments.
     */
    private lateinit var locationRetriever: LocationTracker

    /**
     * Allows the app user to select photos from the device gallery.
     */
    lateinit var pickMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest>

    /**
     * Receives every activity result that is not a photo-edit result, and its state is written to
     * the bundle in onSaveInstanceState.
     */
    private val permissionRequestCallback = ActivityResultBridge(this)
    /**
     * Returned as the first half of the pair from permissionAndResult.
     */
    private val permissionResultCallback = PermissionResultDispatcher(this)
    /**
     * The attachment currently shown in the preview and the target of edit results. It is set by
     * gallery clicks, new photos and restoreGalleryPreview, and is null until one of those runs.
     */
    var currentAttachment: AttachmentMediaData? = null
    /**
     * Collects the attachment-loading and edited-bitmap subscriptions, which are disposed in
     * onDestroy so their callbacks cannot reach a destroyed activity.
     */
    private val disposables = CompositeDisposable()
    private val permissionHelper = PermissionChecker(this)
    /**
     * Built in onCreate from the camera binding; handleEditedBitmap and onFinalCapturedPhoto
     * branch on its currentState.
     */
    lateinit var cameraStateController: CameraStateMachine

    /**
     * Temp files that have been created while editing in [PhotoEditActivity]; they have to be deleted.
     */
    private val tempFileUris = mutableListOf<Uri>()

    /**
     * The three permission queries delegate to permissionHelper and keep no state here.
     */
    override fun hasAudioRecordingPermission() = permissionHelper.hasAudioPermission()

    override fun hasCameraPermission() = permissionHelper.hasCameraPermission()

    override fun hasLocationPermission() = permissionHelper.hasLocationPermission()

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled edit leaves the machine in the default state set by openPhotoEditor, so the
        // current photo is shown again to return to the preview.
        if (resultCode == RESULT_CANCELED && requestCode == EDIT_PHOTO_REQUEST_CODE) {
            currentAttachment?.let {
                showPhotoForDisplay(it.photoForDisplay)
            }

        // Edit Activity Result
        } else if (resultCode == RESULT_OK && requestCode == EDIT_PHOTO_REQUEST_CODE) {
            // An OK result with no data does nothing, and the machine stays in the default state.
            if (data != null) {
                val extra = data.getParcelableExtra<PhotoEditResult>("photoEditIntentData")
                // The temp URI is recorded before decoding, so the file is still deleted later by
                // deleteTempFiles even if decoding fails.
                extra?.resultUri?.let { tempFileUris.add(it) }
                try {
                    val bitm = MediaStore.Images.Media.getBitmap(contentResolver, extra?.resultUri)
                    // PREVIEW makes onFinalCapturedPhoto refresh the gallery and preview rather
                    // than return to the caller.
                    handleEditedBitmap(CaptureNavigationOrigin.PREVIEW, bitm)
                } catch (ioException : IOException) {
                    // just don't save the bitmap
                    Timber.e(ioException, "Edited photo could not be decoded")
                    // When decoding fails the edit is dropped, and the photo shown before the
                    // editor opened is redisplayed.
                    showErrorToast()
                    currentAttachment?.let {
                        showPhotoForDisplay(it.photoForDisplay)
                    }
                }
            }
        } else {
            // Any other request code or result code is forwarded to the permission result bridge.
            permissionRequestCallback.onActivityResult(
                requestCode, resultCode, data
            )
        }
    }

    override fun onCameraCaptureStarted() {
        // Both capture-start callbacks move the state machine into videoState.
        cameraStateController.transitionTo(cameraStateController.videoState)
    }

    override fun onCameraClosed() {}

    override fun onCameraOpened() {}

    override fun onError() {}

    override fun onCaptureCancelled() {
        // A cancelled capture returns to the live camera rather than to a photo preview.
        showCameraPreview()
    }

    override fun onCaptureStarted() {
        cameraStateController.transitionTo(cameraStateController.videoState)
    }

    /**
     * Sets up the view & loads the attachments if there are some present in the attachment etc.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate.
        configureActivityForTablet()
        super.onCreate(savedInstanceState)
        // On first launch there is no bundle, so the list starts empty; after recreation it holds
        // the unsaved attachments.
        attachmentMediaDataList = savedInstanceState?.getParcelableArrayList("ATTACHMENT_MEDIA_DATA_LIST_BUNDLE_KEY") ?: arrayListOf()
        // If the key is missing or holds another type, the safe cast yields null and the tracker
        // starts with an empty map.
        val inProgressChanges = savedInstanceState?.getSerializable("EDIT_CHANGES_MAP_KEY") as? HashMap<String, MediaEditEvent>
        editTracker = MediaEditTracker(inProgressChanges ?: hashMapOf())
        inEditMode = savedInstanceState?.getBoolean("IN_EDIT_MODE_KEY") ?: false
        activityBinding = DataBindingUtil.setContentView(this, R.layout.activity_briberex_rating_capture)
        cameraViewBinding = activityBinding.appBar

        // Registration has to happen during onCreate, before the activity is started, as the
        // Activity Result API requires. The picker caps the selection at the camera view's
        // attachment maximum, which is why this follows setContentView.
        pickMediaLauncher = registerForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia(cameraViewBinding.cameraView.getMaxAttachments()),
            SwitchingCallback(this, 28) as ActivityResultCallback<List<Uri>>
        )

        cameraStateController = CameraStateMachine(cameraViewBinding, this)

        cameraViewBinding.titleView.visibility = View.GONE

        cameraViewBinding.cameraView.apply {
            setCapturedPhotosListener(this@MelneVelRatingCaptureActivity)
            setGalleryPreviewListener(this@MelneVelRatingCaptureActivity)
            init(cameraViewBinding, "completion", "completion")
        }

        activityBinding.contentBinding.toolbar.apply {
            title = getString(R.string.text_create_and_edit_plan_photos_title)

            navigationIcon =
                ContextCompat.getDrawable(this@MelneVelRatingCaptureActivity, R.drawable.ic_baseline_arrow_back_ios_new_24)!!
                    .also {
                        // colorOnPrimary is resolved from the MaterialButton theme wrapper rather
                        // than the activity theme, and the back arrow is tinted with it.
                        var typedValue = TypedValue()
                        ContextThemeWrapper(this@MelneVelRatingCaptureActivity, R.style.Base_Theme_MaterialButton)
                            .theme.resolveAttribute(R.attr.colorOnPrimary, typedValue, true)

                        it.setTint(typedValue.data)
                    }

            this.setNavigationOnClickListener(RapidCaptureClickListener(this@MelneVelRatingCaptureActivity, 0))

            inflateMenu(R.menu.menu_capture)
            // Item 0 is the save action, and setSaveMenuItemEnabled later shows and enables it.
            menu.getItem(0).apply {
                setOnMenuItemClickListener(MenuItemClickHandler(this@MelneVelRatingCaptureActivity, 16))
                // initially disabled until at least one photo present
                this.isVisible = false
                this.isEnabled = false
            }
        }

        cameraViewBinding.apply {
            confirmButton.setOnClickListener(RapidCaptureClickListener(this@MelneVelRatingCaptureActivity, 1))

            modeButton.setOnClickListener(RapidCaptureClickListener(this@MelneVelRatingCaptureActivity, 2))

            shutterButton.setOnClickListener(RapidCaptureClickListener(this@MelneVelRatingCaptureActivity, 3))

            closeButton.setOnClickListener(RapidCaptureClickListener(this@MelneVelRatingCaptureActivity, 4))

            captureButton.setOnClickListener(RapidCaptureClickListener(this@MelneVelRatingCaptureActivity, 5))
        }

        // Must exist before onStart, which starts location updates or requests the permission
        // through it.
        locationRetriever = LocationTracker(this)

        // Get either from previous saved state, or load assignment from data store
        when (ModelProvider.modelForId(intent.getStringExtra("RATING_CAPTURE_TASK_ID_KEY")) as? SPProgressItem) {
            // An unknown or non-progress id shows an error, enters flashState and returns,
            // skipping all attachment loading.
            null -> {
                showErrorToast()
                cameraStateController.transitionTo(cameraStateController.flashState)
                return
            }
            else -> {
                // load attachments, and adjust UI accordingly
                if (attachmentMediaDataList.isNotEmpty()) {
                    // Recreation path: the saved attachments are restored with the last one
                    // selected. Save is offered only when editing existing media that has tracked
                    // changes; for example, after adding one photo and rotating, inEditMode false
                    // keeps save hidden.
                    restoreGalleryPreview()
                    // only enable save button if there are pending changes to save
                    setSaveMenuItemEnabled(inEditMode && editTracker.hasChanges())
                } else {
                    // The same lookup matched SPProgressItem in the when, so the non-null
                    // assertion holds here.
                    val item = (ModelProvider.modelForId(intent.getStringExtra("RATING_CAPTURE_TASK_ID_KEY")) as? SPProgressItem)!!
                    // An item that is neither complete nor awaiting completion starts a fresh
                    // capture with an empty gallery.
                    if (!item.isComplete && !item.hasPendingCompletion()) {
                        cameraStateController.transitionTo(cameraStateController.idleState)
                        cameraViewBinding.cameraView.setInitialGalleryPreviewViewData(attachmentMediaDataList)
                    } else {
                        // a completed item: load its existing attachments for editing
                        inEditMode = true
                        // For a finished item, the existing attachments are built on an io thread
                        // and delivered on the main thread to the two consumers, with the machine
                        // in flashState meanwhile.
                        cameraStateController.transitionTo(cameraStateController.flashState)
                        disposables.add(CompletionAttachmentMediaDataBuilder()
                            .attachmentMediaDataForRating(item)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(MelneVelConsumer(this, 0), MelneVelConsumer(this, 1))
                        )
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions are disposed first, then any remaining temp files are removed.
        disposables.dispose()
        this.deleteTempFiles()
    }

    /**
     * Called when the raw photo and thumbnail files are ready.
     */
    override fun onFinalCapturedPhoto(photo: CapturedPhotoVariants) {
        // When nothing is pending, for example a photo that did not come through
        // handleEditedBitmap, no attachment is finalized, but temp files are still deleted.
        if (pendingCapturedAttachments.isNotEmpty()) {
            // associate raw & thumbnail with the oldest pending capture
            pendingCapturedAttachments.removeAt(0).finalizePhoto(photo)
        }
        // if the capture was for an edit, the EditActivity's result handler will have added the temp filename
        deleteTempFiles()

        // Only PreviewState and CameraProcessingState react; in any other state the finalization
        // stops at the file cleanup.
        val cs = cameraStateController.currentState
        when (cs) {
            is PreviewState -> {
                showCameraPreview()
            }
            is CameraProcessingState -> {
                // captureMode is the origin stored by handleEditedBitmap or by other callers
                // before processing began.
                when (captureMode) {
                    // the save action queues every unfinalized photo under CAPTURE_FOR_MULTI_PHOTO_PROCESSING
                    CaptureNavigationOrigin.CAPTURE, CaptureNavigationOrigin.CAPTURE_FOR_MULTI_PHOTO_PROCESSING -> {
                        // return once all pending captures have been finalized
                        if (pendingCapturedAttachments.isEmpty()) {
                            // Returns only once every queued capture is finalized. With two
                            // pending, the first callback leaves one in the list and does not
                            // return; the second empties it and returns.
                            returnCaptureResult()
                        }
                    }
                    // from an edited bitmap on a preview screen
                    CaptureNavigationOrigin.PREVIEW -> {
                        // The gallery strip is refreshed so it shows the edited version of the
                        // attachment.
                        cameraViewBinding.cameraView.updateGalleryPreviewView()
                        // show the updated version
                        currentAttachment?.also {
                            showPhotoForDisplay(it.photoForDisplay)
                        }
                        // now we can save changes
                        setSaveMenuItemEnabled(true)
                    }
                    CaptureNavigationOrigin.THUMBNAIL -> {
                        showCameraPreview()
                    }
                    CaptureNavigationOrigin.SOURCE -> {
                        // SOURCE returns straight away, whether or not other captures are still
                        // pending.
                        returnCaptureResult()
                    }
                    else -> {}
                }
            }

        }
    }

    override fun onFlashSupportUpdate(supported: Boolean) {
        // Whether flash is supported decides if the camera controls are visible.
        cameraStateController.setControlsVisible(supported)
    }

    /**
     * Clicking the attachment already selected is ignored unless a preview is showing, in which
     * case it is shown again.
     */
    override fun onGalleryPreviewClick(position: Int) {
        // the attachment already in view is only reselected while previewing
        if (attachmentMediaDataList[position] === currentAttachment
            && !cameraStateController.isPreviewing()) {
            return
        }
        currentAttachment = attachmentMediaDataList[position]
        showPhotoForDisplay(
            attachmentMediaDataList[position].photoForDisplay
        )
    }

    /**
     * The captured photo is ready for preview right away, though other sizes may not be ready yet.
     */
    override fun onInitialCapturedPhoto(photo: CapturedPhotoVariants) {
        // The limit check happens before an attachment is created, so a rejected photo leaves no
        // model entry or tracker event. With a maximum of 10 and 10 attachments, the 11th gets
        // only the snackbar.
        if (attachmentMediaDataList.size >= cameraViewBinding.cameraView.getMaxAttachments()) {
            // Provide user feedback
            Timber.e("Too many photos have been selected! Rejecting the extra photos.")
            // The snackbar colours come from the activity theme's surface attributes.
            val snackBgColor = TypedValue().also {
                            theme.resolveAttribute(R.attr.colorSurface, it, true)
                        }
            val snackTextColor = TypedValue().also {
                theme.resolveAttribute(R.attr.colorOnSurface, it, true)
            }
            Snackbar.make(cameraViewBinding.root, R.string.too_many_photos_snack_text , Snackbar.LENGTH_LONG)
                .apply {
                    setBackgroundTint(snackBgColor.data)
                    setTextColor(snackTextColor.data)
                }
                .also {
                    it.show()
                    // This return exits onInitialCapturedPhoto itself, not just the lambda.
                    return
                }
        }

        val newMediaId = DatabaseManager.newUuid()
        // only photos from the camera are geo-tagged
        val longLat = if (photo.sourceType == ImageSource2.Camera) {
            locationRetriever.currentLongLat()
        } else {
            SPLongLat.NOT_SET
        }

        // The new attachment becomes currentAttachment before it is appended, so a later edit
        // result targets it.
        AttachmentMediaData(
            newMediaId!!,
            PendingAttachmentPhotos.create(
                photo.rawFilePath, photo.thumbnailFilePath, longLat
            ),
            null
        ).also { currentAttachment = it }
            .apply {
                // update the model
                attachmentMediaDataList.add(this)
                // The add event is keyed by the same id as the attachment, so the change map
                // returned to the caller matches the list.
                editTracker.onPhotoAddEvent(newMediaId)

                // update the UI
                cameraViewBinding.cameraView.updateGalleryPreviewView()
                // The new attachment is always last, so after adding a third photo index 2 is
                // selected.
                cameraViewBinding.cameraView.updateGalleryPreviewSelection(true, attachmentMediaDataList.size - 1)
                showPhotoForDisplay(photoForDisplay)

                // we'll want to save changes
                setSaveMenuItemEnabled(true)
            }
    }

    /**
     * A layout id of -1 falls back to the default title; any other value is passed to the toolbar
     * as the title resource.
     */
    override fun onNewState(state: CameraState) {
        activityBinding.contentBinding.toolbar.setTitle(
            if (state.getLayoutId() == -1) R.string.text_create_and_edit_plan_photos_title else state.getLayoutId()
        )
    }

    override fun onPictureTaken(jpeg: ByteArray) {
        // The raw JPEG bytes go to the camera view, which later produces the initial and final
        // captured-photo callbacks.
        cameraViewBinding.cameraView.handleInitialExternalProcessPhotoManipulation(jpeg)
    }

    override fun onPreviewReady(
        previewFilePath: String,
        asUri: Uri,
        isFinal: Boolean
    ) {
        // Not needed for this activity
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty result, such as an interrupted request, is ignored and leaves the receiver
        // registered.
        if (permissions.isEmpty() || grantResults.isEmpty()) return
        // Only the first permission and its first grant result are checked.
        val requestCallback = PermissionsActivity.permissionRequests[permissions[0]]
        requestCallback?.also {
            // The receiver is removed before it is notified, so each registration gets at most one
            // result.
            PermissionsActivity.permissionRequests.remove(permissions[0])
            it.onPermissionResult(permissions[0], grantResults[0] == PackageManager.PERMISSION_GRANTED)
        }
    }

    /**
     * These keys must match the ones read back in onCreate, or recreation starts from an empty
     * state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // camera capture callback
        permissionRequestCallback.saveState(outState)

        // persist what has not been committed to model yet
        outState.putParcelableArrayList("ATTACHMENT_MEDIA_DATA_LIST_BUNDLE_KEY", attachmentMediaDataList)

        // persist changes by user so they are not lost when activity recreated
        outState.putSerializable("EDIT_CHANGES_MAP_KEY", editTracker.changeMap)

        // persist in edit state
        outState.putBoolean("IN_EDIT_MODE_KEY", inEditMode)
    }

    /**
     * Starts the camera, and location updates once location permission is granted.
     */
    override fun onStart() {
        super.onStart()
        // Camera start failures are only logged, so location handling below still runs.
        try {
            cameraViewBinding.cameraView.start()
            cameraViewBinding.cameraView.setCameraListener(this)
        } catch (e : Exception) {
            Timber.e(e, "Camera failed to start")
        }
        val permissionsActivity = locationRetriever.activity
        // Without permission, the request registers locationRetriever as the receiver that
        // onRequestPermissionsResult notifies.
        if (permissionsActivity.hasLocationPermission()) {
            locationRetriever.startLocationUpdates()
        } else {
            permissionsActivity.requestLocationPermission(locationRetriever)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            cameraViewBinding.cameraView.stop()
            // The listener is cleared so a stopped camera sends no callbacks to this activity.
            cameraViewBinding.cameraView.setCameraListener(null)
        } catch(e : Exception) {
            Timber.e(e, "Camera failed to stop")
        }
        // This pairs with startLocationUpdates in onStart, so updates run only while the activity is
        // visible.
        locationRetriever.stopLocationUpdates()
    }

    /**
     * Returns captured media to Rating UI.
     */
    private fun returnCaptureResult() {
        // The result carries the full attachment list, the change map and the task id from the
        // launching intent, then the activity finishes.
        Intent().apply {
            putExtra("CAPTURE_EVENT_INTENT_KEY", MelneVelRatingCaptureData(
                attachmentMediaDataList,
                editTracker.changeMap,
                intent.getStringExtra("RATING_CAPTURE_TASK_ID_KEY")!!
            ))
        }.also {
            setResult(RESULT_OK, it)
        }
        finish()
    }

    override fun permissionActivity(): AppCompatActivity = this

    /**
     * Begin the process to open the [PhotoEditActivity] screen.
     *
     * @param photos Photos to get data from to pass to [PhotoEditActivity]. These can be either the full quality
     * or the original quality version, depending on which one is present.
     */
    fun openPhotoEditor(photos: PendingAttachmentPhotos) {
        // We pass the full quality if it's present, else we use the original
        val fullFileStringPath: String = if (photos.fullQualityPath != null) {
            // At least one of the full or original paths must be set; the non-null assertions
            // throw otherwise.
            photos.fullQualityPath!!
        } else {
            photos.originalQualityPath!!
        }

        // The editor receives a file URI under "uri_key".
        val data = Uri.fromFile(File(fullFileStringPath))
        // switch to the default state while the editor is open
        cameraStateController.transitionTo(CameraDefaultState(cameraStateController.binding))
        // start the Edit activity expecting result
        val startIntent = Intent(this, PhotoEditActivity::class.java)
        startIntent.putExtra("uri_key", data)
        // The request code sends the editor's result to the first two branches of
        // onActivityResult.
        startActivityForResult(startIntent, EDIT_PHOTO_REQUEST_CODE)
    }

    /**
     * Replaces the current pending attachment's photo with the edited bitmap.
     */
    private fun handleEditedBitmap(captureNavigationOrigin: CaptureNavigationOrigin, photoTempUri: Bitmap) {
        // only handle the result while the default state is active
        if (cameraStateController.currentState !is CameraDefaultState) {
            // An edit result that arrives after the state has moved on is dropped.
            return
        }
        val attachment = currentAttachment
        // only pending photos are replaced by the edited version
        if ((attachment?.photo as PendingAttachmentPhotos).state == AttachmentState.PENDING) {
            // prepare for the callback
            captureMode = captureNavigationOrigin
            // save your place
            pendingCapturedAttachments.add(0, attachment!!)
            // The attachment is queued at the front so onFinalCapturedPhoto finalizes it next. The
            // machine then enters timerState and the bitmap is emitted for processing, with errors
            // going to TempCropErrorLogger.
            cameraStateController.transitionTo(cameraStateController.timerState)
            // With no subscribeOn, the emitter runs on the calling thread, which here is the main
            // thread delivering onActivityResult.
            Observable.create(EmitterDispatcher(28, this, photoTempUri))
                .subscribe(MelneVelConsumer(this, 2), TempCropErrorLogger).apply { disposables.add(this) }
        }
    }

    fun showCameraPreview() {
        // INVISIBLE hides the item list but keeps its layout space.
        cameraViewBinding.itemList.visibility = View.INVISIBLE
        cameraStateController.transitionTo(
            cameraStateController.captureState
        )
    }

    fun restoreGalleryPreview() {
        cameraViewBinding.apply {
            cameraView.setInitialGalleryPreviewViewData(attachmentMediaDataList)
            // Requires a non-empty list, since last() throws on empty; onCreate calls this only
            // after checking.
            attachmentMediaDataList.last().photoForDisplay.also { photoOrQueryForDisplay ->
                attachmentMediaDataList.last().also {
                    currentAttachment = it
                }
                cameraView.updateGalleryPreviewSelection(true, attachmentMediaDataList.size - 1)
                showPhotoForDisplay(photoOrQueryForDisplay)
            }
        }
    }

    fun showPhotoForDisplay(photoOrQueryForDisplay: DisplayPhoto) {
        // Every preview goes through the state machine, which owns switching into the preview
        // layout.
        cameraStateController.showPreview(PreviewStateData(photoOrQueryForDisplay))
    }

    /**
     * Shows a confirmation dialog.
     */
    fun showPermissionDialog() {
        // Only the negative button gets a listener here; the positive button just has its caption.
        val dialogConfig = AlertConfig().apply {
            negativeResId = R.string.dialog_no_caption_button
            messageResId = R.string.dialog_no_caption_body
            titleResId = R.string.dialog_no_caption_title
            context = ContextThemeWrapper(this@MelneVelRatingCaptureActivity, R.style.UgcTheme_Dialog)
            negativeListener = DeletePhotoDialogListener(this@MelneVelRatingCaptureActivity, 1)
            positiveResId = R.string.dialog_yes_caption_button
        }
        UiHelpers.showConfiguredAlert(dialogConfig)
    }

    /**
     * Shows a generic error message.
     */
    fun showErrorToast() {
        Toast.makeText(
            this,
            "An error has occurred. Please try again.",
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Shows and enables the save menu item, or hides and disables it.
     * @param enable: to disable or enable it
     */
    fun setSaveMenuItemEnabled(enable: Boolean) {
        // Item 0 is the save item set up in onCreate, and visibility and enabled state always
        // change together.
        activityBinding.contentBinding.toolbar.menu.getItem(0).apply {
            isVisible = enable
            isEnabled = enable
        }
    }

    /**
     * Delete all temporary files present in the [tempFileUris].
     */
    private fun deleteTempFiles() {
        val deletedFiles = mutableListOf<Uri>()
        tempFileUris.forEach {
            try {
                // A URI is recorded as deleted only if delete did not throw.
                contentResolver.delete(it, null, null)
                deletedFiles.add(it)
            } catch (s : SecurityException) {
                Timber.e(s, "File doesn't exist or a problem occured")
            }
        }
        // URIs that threw SecurityException stay in the list, so the next call tries them again.
        tempFileUris.removeAll(deletedFiles)
    }

    override fun requestCameraPermission(act: PermissionsReceiver?) {
        // Each request registers its receiver under the permission name before asking, and a later
        // request for the same permission replaces the earlier receiver.
        PermissionsActivity.permissionRequests[Manifest.permission.CAMERA] = act
        permissionHelper.requestCameraPermission()
    }

    override fun requestLocationPermission(act: PermissionsReceiver?) {
        PermissionsActivity.permissionRequests[Manifest.permission.ACCESS_FINE_LOCATION] = act
        permissionHelper.requestLocationPermission()
    }

    override fun requestAudioRecordingPermission(act: PermissionsReceiver?) {
        PermissionsActivity.permissionRequests[Manifest.permission.RECORD_AUDIO] = act
        permissionHelper.requestAudioPermission()
    }

    /**
     * The pair is ordered result dispatcher first, then the activity-result bridge.
     */
    override fun permissionAndResult() = permissionResultCallback to permissionRequestCallback

    companion object {
        /**
         * Identifies PhotoEditActivity results in onActivityResult.
         */
        const val EDIT_PHOTO_REQUEST_CODE = 0
    }
}
