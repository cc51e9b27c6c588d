/*
 * Camera screen that builds the task's photo list (mediaDataList) and reports each change to a
 * delegate, which is the target controller cast to TaskMediaCaptureDelegate. onCreateView wires
 * the views, camera state machine, audio recorder and location tracker, subscribes to the
 * delegate's MediaUpdates, and then loads the initial media. That media is either the delegate's
 * current list or, when a task with none is being edited, the task's stored attachments. A new
 * photo is added on its initial processed variant. Finish queues every photo not yet finalized in
 * photosToFinalize, and each final variant finalizes the head of the queue. Static companion
 * handlers take the controller as an argument and work on its private state.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.media

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import app.camera.CameraProcessingState
import app.camera.CameraState
import app.camera.CameraStateMachine
import app.camera.PreviewState
import app.camera.PreviewStateData
import app.database2.DatabaseManager
import app.databinding.CameraBinding
import app.map.LocationTracker
import audio.recording.AudioRecordController
import com.bluelinelabs.conductor.Controller
import com.obmevia.sightplanlib.model.CapturedPhotoVariants
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanlib.util.observation.Subscriber
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AttachmentMediaDataBuilderInfo
import com.obmevia.sightplanmobile.feature.assignment.create_edit.ObjectiveAttachmentMediaDataBuilder
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.CameraListener
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.galleryPreview.GalleryPreviewAdapter
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.state.camera.CameraStateController
import com.obmevia.sightplanmobile.tasks.creation.mediaCapture.PhotoEditActivity
import databinding.MediaCaptureControllerBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import observation.SubscriptionHandle
import timber.log.Timber
import java.io.File

/**
 * Camera page of task creation and editing: photos (camera or gallery), an audio note on the
 * current photo, photo editing and deletion. Every change is reported to the delegate (the target
 * controller), which keeps the task's media lists.
 *
 * Modal mode is the first screen of task creation; stack mode is pushed above the details to add
 * more media.
 */
class TaskCreationMediaCaptureController(args: Bundle?) : BaseSearchController(args), CameraListener,
    CapturedPhotoVariants.Listener, GalleryPreviewAdapter.GalleryPreviewAdapterListener,
    CameraStateController.CameraStateListener, AndroidPermissions.PermissionsReceiver, Subscriber<MediaUpdate> {

    /**
     * No args gives the defaults below: not stack mode, Task_Create, and no task id.
     */
    constructor() : this(null)

    /**
     * In stack mode the camera starts on attach whether or not a view pager reports this screen as
     * visible.
     */
    val isStackMode: Boolean = args?.getBoolean(KEY_STACK_MODE, false) ?: false

    /**
     * A missing value or one of another type falls back to Task_Create.
     */
    private val openMode: AssignmentOpenMode =
        (args?.getSerializable(KEY_OPEN_MODE) as? AssignmentOpenMode) ?: AssignmentOpenMode.Task_Create

    private val taskId: String? = args?.getString(KEY_TASK_ID)

    /**
     * True from the shutter until the processed photo arrives; back is swallowed meanwhile.
     */
    var isCameraCapturing: Boolean = false
        /**
         * Set by the capture-start callbacks and cleared by every capture outcome (photo, cancel,
         * error); capture, finish and toolbar back are blocked while it is true.
         */
        private set

    private lateinit var binding: CameraBinding
    private lateinit var cameraStateMachine: CameraStateMachine
    private var audioRecordController: AudioRecordController? = null
    private var locationTracker: LocationTracker? = null
    private var subscriptionHandle: SubscriptionHandle? = null
    private val disposables = CompositeDisposable()
    private val uiHandler = Handler(Looper.getMainLooper())

    private var mediaDataList = ArrayList<AttachmentMediaData>()
    private var currentMediaData: AttachmentMediaData? = null
    /**
     * FIFO queue that matches final processed variants to photos: onFinalCapturedPhoto takes index
     * 0, and handleAnnotatedFile inserts at 0 so the annotated photo is matched first.
     */
    private val photosToFinalize = ArrayList<AttachmentMediaData>()
    /**
     * Set by onFinishClick and cleared by moveNext; it picks the runnable posted once the queue
     * empties.
     */
    private var finishRequested = false
    /**
     * Kept from the start of recording so that stop attaches the audio to the photo it was
     * recorded on, even if the selection has changed since.
     */
    private var audioFilePath: String? = null
    private var audioMediaData: AttachmentMediaData? = null

    /**
     * Cast on every access, so this throws if the target is missing or does not implement the
     * interface; both factories set the target.
     */
    private val delegate: TaskMediaCaptureDelegate
        get() = targetController as TaskMediaCaptureDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val controllerBinding = DataBindingUtil.inflate<MediaCaptureControllerBinding>(
            inflater, R.layout.task_creation_media_capture_controller, container, false
        )
        binding = controllerBinding.camera

        binding.cameraView.setCameraListener(this)
        binding.cameraView.setCapturedPhotosListener(this)
        binding.cameraView.setGalleryPreviewListener(this)
        binding.cameraView.init(binding, "task", "creation")

        binding.shutterButton.setOnClickListener(TaskCreationMediaCaptureClickListener(this, 2))
        binding.galleryButton.setOnClickListener(TaskCreationMediaCaptureClickListener(this, 1))
        binding.statusView.setOnClickListener(TaskCreationMediaCaptureClickListener(this, 11))
        binding.switchButton.setOnClickListener(TaskCreationMediaCaptureClickListener(this, 0))
        binding.rotateButton.setOnClickListener(TaskCreationMediaCaptureClickListener(this, 4))
        binding.modeButton.setOnClickListener(TaskCreationMediaCaptureClickListener(this, 3))
        binding.captureButton.setOnClickListener(TaskCreationMediaCaptureClickListener(this, 8))
        binding.closeButton.setOnClickListener(TaskCreationMediaCaptureClickListener(this, 9))
        binding.titleView.setOnClickListener(TaskCreationMediaCaptureClickListener(this, 10))
        // On this screen the lens slot holds the "add a description" button.
        binding.lensButton.setOnClickListener(TaskCreationMediaCaptureClickListener(this, 7))
        binding.confirmButton.setOnClickListener(TaskCreationMediaCaptureClickListener(this, 5))

        cameraStateMachine = CameraStateMachine(binding, this)
        audioRecordController = AudioRecordController(binding, this)
        // The activity must be a PermissionsActivity; startAudioRecording makes the same cast.
        locationTracker = LocationTracker(activity as AndroidPermissions.PermissionsActivity)

        // Subscribes before loading, because the load can call back to the delegate synchronously;
        // the handle is released in onDestroyView.
        subscriptionHandle = delegate.subscribeToExternalUpdates(this)
        // Needs binding and cameraStateMachine already set, because onMediaListReady uses them at
        // once when no database load is needed.
        loadInitialMedia()
        return controllerBinding.root
    }

    override fun onConfigureToolbar(toolbar: Toolbar) {
        toolbar.setNavigationOnClickListener(TaskCreationMediaCaptureClickListener(this, 6))
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // A page not yet visible starts its camera later, through
        // setControllerVisibilityInViewPager.
        if (isVisibleInViewPager || isStackMode) {
            binding.cameraView.start()
        }
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        binding.cameraView.stop()
    }

    override fun onDestroyView(view: View) {
        // Unsubscribing and clearing disposables first means no update or pending load result
        // reaches the view after it is gone.
        subscriptionHandle?.unsubscribe()
        subscriptionHandle = null
        disposables.clear()
        audioRecordController?.audioRecorder?.releaseMedia()
        super.onDestroyView(view)
    }

    override fun setControllerVisibilityInViewPager(value: Boolean) {
        super.setControllerVisibilityInViewPager(value)
        // The pager can report visibility before the view exists, and reading the lateinit binding
        // then would throw.
        if (!::binding.isInitialized) return
        if (value) binding.cameraView.start() else binding.cameraView.stop()
    }

    override fun shouldClearToolbarOnAttach(): Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_EDIT_PHOTO) return
        val resultUri = data?.getParcelableExtra<PhotoEditResult>("photoEditIntentData")?.resultUri
        // On a cancelled edit or a missing result uri, the current photo is shown again unchanged.
        if (resultCode != Activity.RESULT_OK || resultUri == null) {
            currentMediaData?.let { showPreview(it) }
            return
        }
        // Does nothing when the controller is no longer attached.
        val context = applicationContext ?: return
        disposables.add(
            Single.fromCallable {
                // The edited image is copied into a cache file named with the current time, on the
                // io scheduler; a failure, including a null stream, goes to the error consumer.
                val target = File(context.cacheDir, "annotated_${System.currentTimeMillis()}.jpg")
                context.contentResolver.openInputStream(resultUri)!!.use { input ->
                    target.outputStream().use { output -> input.copyTo(output) }
                }
                target
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TaskCreationMediaCaptureConsumer(this, 1), TaskCreationMediaCaptureConsumer(this, 2))
        )
    }

    // ===== MEDIA LIST ====================================================================================================

    /**
     * New media kept by the delegate come first; when editing a task without them, its stored
     * objective media are loaded.
     */
    private fun loadInitialMedia() {
        val newList = delegate.newAttachmentMediaDataList
        // Example: in Task_Edit with an empty delegate list, the stored task is loaded; in
        // Task_Create with an empty list, the screen opens in capture state.
        if (newList.isNotEmpty() || openMode != AssignmentOpenMode.Task_Edit) {
            mediaDataList = ArrayList(newList)
            onMediaListReady()
            return
        }
        // Any model that is not an SPProgressItem, or a missing one, reaches the builder as null.
        val task = ModelProvider.modelForId(taskId) as? SPProgressItem
        disposables.add(
            ObjectiveAttachmentMediaDataBuilder().attachmentMediaDataForTaskMeta(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TaskCreationMediaCaptureConsumer(this, 0), TaskCreationMediaCaptureConsumer(this, 2))
        )
    }

    private fun onMediaListReady() {
        binding.cameraView.setInitialGalleryPreviewViewData(mediaDataList)
        // The delegate takes this list only if its own list is still empty.
        delegate.onInitialListReady(mediaDataList)
        // Example: 3 items selects index 2 (the newest); 0 items opens the camera.
        if (mediaDataList.isEmpty()) {
            showCaptureState()
        } else {
            selectMedia(mediaDataList.size - 1)
        }
    }

    private fun selectMedia(position: Int) {
        // The selection is stored before the preview is shown, so edit and delete act on this
        // item; a position out of range throws.
        currentMediaData = mediaDataList[position]
        binding.cameraView.updateGalleryPreviewSelection(true, position)
        showPreview(mediaDataList[position])
    }

    private fun showPreview(mediaData: AttachmentMediaData) {
        val previewStateData = PreviewStateData(mediaData.photoForDisplay, true)
        previewStateData.isEditPhotoAllowed = true
        previewStateData.isAssetPhotoCreation = false
        cameraStateMachine.showPreview(previewStateData)
    }

    private fun showCaptureState() {
        // The item list is hidden whenever the screen returns to capture.
        binding.itemList.visibility = View.INVISIBLE
        cameraStateMachine.transitionTo(cameraStateMachine.captureState)
    }

    /**
     * Used to ignore capture, gallery and finish taps while the state machine is processing.
     */
    private fun isProcessing(): Boolean = cameraStateMachine.currentState is CameraProcessingState

    private fun moveNext() {
        // Cleared before calling the delegate, so a later final variant is not treated as part of
        // this finish.
        finishRequested = false
        delegate.onShouldMoveNext()
    }

    // ===== CAMERA CALLBACKS ====================================================================================================

    override fun onCameraOpened() {}

    override fun onCameraCaptureStarted() {
        isCameraCapturing = true
    }

    override fun onCameraClosed() {}

    override fun onPictureTaken(jpeg: ByteArray) {
        // The jpeg is handed to the camera view for processing; the result comes back through
        // onInitialCapturedPhoto.
        binding.cameraView.handleInitialExternalProcessPhotoManipulation(jpeg)
    }

    override fun onFlashSupportUpdate(flashSupported: Boolean) {
        cameraStateMachine.setControlsVisible(flashSupported)
    }

    override fun onCaptureStarted() {
        isCameraCapturing = true
    }

    override fun onPreviewReady(previewFilePath: String, asUri: Uri, isFromCamera: Boolean) {}

    override fun onInitialCapturedPhoto(photo: CapturedPhotoVariants) {
        isCameraCapturing = false
        // Example: with a maximum of 10 and 10 items, the new photo is only logged and dropped;
        // isCameraCapturing is already cleared.
        if (mediaDataList.size >= binding.cameraView.getMaxAttachments()) {
            Timber.e("Attachment limit reached, photo dropped")
            return
        }
        // Only camera photos get a location, and NOT_SET is used when there is no tracker or no
        // fix; gallery photos always get NOT_SET.
        val geoLocation = if (photo.sourceType == app.imageprocessing.ImageSource2.Camera) {
            locationTracker?.currentLongLat() ?: SPLongLat.NOT_SET
        } else {
            SPLongLat.NOT_SET
        }
        val mediaData = AttachmentMediaData(
            DatabaseManager.newUuid(),
            PendingAttachmentPhotos.create(photo.rawFilePath, photo.thumbnailFilePath, geoLocation)
        )
        mediaDataList.add(mediaData)
        // The uuid is passed as the previous file name; an edit delegate sends it back in a
        // MediaUpdate, and onChanged then reselects it.
        delegate.onTaskPhotoAdded(mediaData, mediaData.attachmentUuid)
        binding.cameraView.setInitialGalleryPreviewViewData(mediaDataList)
        selectMedia(mediaDataList.size - 1)
    }

    override fun onFinalCapturedPhoto(photo: CapturedPhotoVariants) {
        isCameraCapturing = false
        // Each final variant finalizes the oldest queued photo; an empty queue finalizes nothing.
        if (photosToFinalize.isNotEmpty()) {
            photosToFinalize.removeAt(0).finalizePhoto(photo)
        }
        if (photosToFinalize.isEmpty()) {
            // Posted to the main looper once the queue is empty, even when this call finalized
            // nothing.
            uiHandler.post(TaskCreationMediaCaptureRunnable(this, if (finishRequested) 0 else 1))
        }
    }

    override fun onCaptureCancelled() {
        isCameraCapturing = false
    }

    override fun onError() {
        isCameraCapturing = false
        logMediaError(IllegalStateException("Photo capture failed"))
    }

    override fun onGalleryPreviewClick(position: Int) {
        // Tapping the current item while it is already previewed does nothing; from capture state
        // the same tap shows its preview again.
        if (mediaDataList[position] === currentMediaData && !cameraStateMachine.isPreviewing()) {
            return
        }
        selectMedia(position)
    }

    override fun onNewState(cameraState: CameraState) {}

    /**
     * An external change of the pending task selects the photo it names, when there is one.
     */
    override fun onChanged(result: MediaUpdate?) {
        // Nothing happens on a null update or name, or when no item has that uuid; the selection
        // is posted to run after the current callback.
        val uuid = result?.currentPhotoFileName ?: return
        val position = mediaDataList.indexOfFirst { it.attachmentUuid == uuid }
        if (position >= 0) {
            uiHandler.post { selectMedia(position) }
        }
    }

    // ===== AUDIO ====================================================================================================

    fun onAudioRecordPermissionGranted() {
        // The shutter stays disabled until stopAudioRecording enables it again.
        binding.shutterButton.isEnabled = false
    }

    private fun startAudioRecording() {
        val mediaData = currentMediaData ?: return
        val recorder = audioRecordController ?: return
        val permissionsActivity = activity as AndroidPermissions.PermissionsActivity
        // Without permission it asks for it, and onPermissionResult calls this method again if it
        // is granted.
        if (!permissionsActivity.hasAudioRecordingPermission()) {
            permissionsActivity.requestAudioRecordingPermission(this)
            return
        }
        // A recording already running or finished is left alone.
        if (!recorder.isInitialState()) return
        // One file per attachment uuid in filesDir, so recording again on the same photo reuses
        // the name.
        val file = File(applicationContext!!.filesDir, "task_audio_${mediaData.attachmentUuid}.m4a")
        // If the file cannot be prepared, the error is logged and the recorder stays in its
        // initial state.
        if (recorder.initialState.createAudioFile(file.absolutePath)) {
            audioFilePath = file.absolutePath
            audioMediaData = mediaData
            recorder.changeState(recorder.recordingState)
        } else {
            logMediaError(IllegalStateException("Could not prepare the audio recorder"))
        }
    }

    private fun stopAudioRecording() {
        val recorder = audioRecordController ?: return
        // Does nothing unless a recording was started here.
        val path = audioFilePath ?: return
        recorder.changeState(recorder.doneState)
        binding.shutterButton.isEnabled = true
        // The audio goes to the photo recorded on, not to the current selection.
        audioMediaData?.let {
            it.addAudio(path)
            delegate.onAudioAdded(it.attachmentUuid)
        }
    }

    private fun removeAudio() {
        val recorder = audioRecordController ?: return
        val mediaData = currentMediaData ?: return
        // Resets the recorder so that a new recording can start.
        recorder.doneState.reset()
        recorder.changeState(recorder.initialState)
        // Acts on the current photo, not on the one stored at recording start.
        mediaData.removeAudio()
        audioFilePath = null
        delegate.onAudioDeleted(mediaData.attachmentUuid)
    }

    override fun onPermissionResult(requestedPermissionResultIdentifier: String?, wasSuccessful: Boolean) {
        // A refused permission is ignored without any message.
        if (wasSuccessful) startAudioRecording()
    }

    override fun onMultiplePermissionsResult(permissions: Array<out String>?, results: BooleanArray?) {}

    companion object {
        private const val KEY_STACK_MODE = "TaskCreationMediaCaptureController.stackMode"
        private const val KEY_OPEN_MODE = "TaskCreationMediaCaptureController.openMode"
        private const val KEY_TASK_ID = "TaskCreationMediaCaptureController.taskId"
        private const val REQUEST_EDIT_PHOTO = 0

        private fun create(
            delegate: Controller,
            isStackMode: Boolean,
            openMode: AssignmentOpenMode,
            taskId: String?
        ): TaskCreationMediaCaptureController {
            val args = Bundle().apply {
                putBoolean(KEY_STACK_MODE, isStackMode)
                putSerializable(KEY_OPEN_MODE, openMode)
                putString(KEY_TASK_ID, taskId)
            }
            // The delegate getter finds the delegate only through this target.
            return TaskCreationMediaCaptureController(args).also { it.targetController = delegate }
        }

        /**
         * The first screen of creation; the delegate must implement TaskMediaCaptureDelegate.
         */
        @JvmStatic
        fun createForModal(delegate: Controller, isStackMode: Boolean, openMode: AssignmentOpenMode, taskId: String?) =
            create(delegate, isStackMode, openMode, taskId)

        /**
         * Pushed above the details to add more media.
         */
        @JvmStatic
        fun createForStack(delegate: Controller, isStackMode: Boolean, openMode: AssignmentOpenMode, taskId: String?) =
            create(delegate, isStackMode, openMode, taskId)

        @JvmStatic
        fun logMediaError(throwable: Throwable) {
            Timber.e(throwable, "Task media capture error")
        }

        @JvmStatic
        fun handleCaptureClick(controller: TaskCreationMediaCaptureController, view: View) {
            // Ignored while processing or capturing; the current state is passed on to the capture
            // call.
            if (controller.isProcessing() || controller.isCameraCapturing) return
            controller.binding.cameraView.capture(controller.cameraStateMachine.currentState)
        }

        @JvmStatic
        fun handleAudioRecordClick(controller: TaskCreationMediaCaptureController, view: View) =
            controller.startAudioRecording()

        @JvmStatic
        fun handleAudioRecordClickView(controller: TaskCreationMediaCaptureController, view: View) {
            val recorder = controller.audioRecordController ?: return
            // Toggles between starting and stopping a recording.
            if (recorder.isInitialState()) controller.startAudioRecording() else controller.stopAudioRecording()
        }

        @JvmStatic
        fun handleAudioStopClick(controller: TaskCreationMediaCaptureController, view: View) =
            controller.stopAudioRecording()

        @JvmStatic
        fun handleRemoveAudioClick(controller: TaskCreationMediaCaptureController, view: View) =
            controller.removeAudio()

        @JvmStatic
        fun handleGalleryClickView(controller: TaskCreationMediaCaptureController, view: View) {
            // Only processing blocks the gallery; an ongoing capture does not.
            if (controller.isProcessing()) return
            controller.binding.cameraView.fireGalleryIntent(true)
        }

        @JvmStatic
        fun onPhotosPicked(controller: TaskCreationMediaCaptureController, uris: List<Uri>) {
            // An empty pick does nothing.
            if (uris.isEmpty()) return
            controller.binding.cameraView.importGalleryPhotos(uris)
        }

        @JvmStatic
        fun handleMorePicturesClickView(controller: TaskCreationMediaCaptureController, view: View) {
            // Goes back to the camera only from a preview.
            if (controller.cameraStateMachine.currentState is PreviewState) {
                controller.showCaptureState()
            }
        }

        @JvmStatic
        fun handleEditClickView(controller: TaskCreationMediaCaptureController, view: View) {
            // Only pending photos can be edited; the full-quality file is preferred over the
            // original, and the result comes back in onActivityResult.
            val photos = controller.currentMediaData?.photo as? PendingAttachmentPhotos ?: return
            val path = photos.fullQualityPath ?: photos.originalQualityPath ?: return
            val context = controller.activity ?: return
            val intent = Intent(context, PhotoEditActivity::class.java)
                .putExtra("uri_key", Uri.fromFile(File(path)))
            controller.startActivityForResult(intent, REQUEST_EDIT_PHOTO)
        }

        @JvmStatic
        fun handleDeleteClick(controller: TaskCreationMediaCaptureController, view: View) {
            // No dialog is shown when nothing is selected.
            controller.currentMediaData ?: return
            AlertDialog.Builder(view.context)
                .setMessage(R.string.delete_photo_confirmation)
                .setPositiveButton(R.string.delete) { dialog, which -> onDeletePhotoConfirmed(controller, dialog, which) }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }

        /**
         * Removes the current photo (with its audio) and shows the previous one, or the camera when
         * none is left.
         */
        @JvmStatic
        fun onDeletePhotoConfirmed(controller: TaskCreationMediaCaptureController, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            val mediaData = controller.currentMediaData ?: return
            // An item no longer in the list is ignored.
            val position = controller.mediaDataList.indexOf(mediaData)
            if (position < 0) return
            controller.mediaDataList.removeAt(position)
            controller.delegate.onTaskPhotoDeleted(mediaData)
            controller.currentMediaData = null
            controller.binding.cameraView.setInitialGalleryPreviewViewData(controller.mediaDataList)
            if (controller.mediaDataList.isEmpty()) {
                controller.delegate.onTaskPhotosCleared()
                controller.showCaptureState()
            } else {
                // Example: [A, B, C] deleting C (index 2) selects B; deleting A (index 0) selects
                // the new first item, since maxOf(0, -1) is 0.
                controller.selectMedia(maxOf(0, position - 1))
            }
        }

        @JvmStatic
        fun handleDescriptionClickView(controller: TaskCreationMediaCaptureController, view: View) =
            controller.delegate.onAddDescriptionButtonClicked()

        @JvmStatic
        fun onToolbarBackClick(controller: TaskCreationMediaCaptureController, view: View) {
            // Back is swallowed while a capture is running.
            if (controller.isCameraCapturing) return
            controller.handleBack()
        }

        /**
         * Photos not yet processed are finished first; the delegate moves on once all are done.
         */
        @JvmStatic
        fun onFinishClick(controller: TaskCreationMediaCaptureController, view: View) {
            if (controller.isProcessing() || controller.isCameraCapturing) return
            // With every photo already finalized, the screen moves on at once.
            val pending = controller.mediaDataList.filter { !it.photoIsFinalized() }
            if (pending.isEmpty()) {
                controller.moveNext()
                return
            }
            controller.finishRequested = true
            controller.photosToFinalize.addAll(pending)
            // The timer state is shown while the final variants are made; each one arrives through
            // onFinalCapturedPhoto.
            controller.cameraStateMachine.transitionTo(controller.cameraStateMachine.timerState)
            pending.forEach { mediaData ->
                val photos = mediaData.photo as PendingAttachmentPhotos
                photos.originalQualityPath?.let { controller.binding.cameraView.handleFinalExternalProcessPhotoManipulation(it) }
            }
        }

        @JvmStatic
        fun onAttachmentListBuilt(controller: TaskCreationMediaCaptureController, info: AttachmentMediaDataBuilderInfo) {
            // Both the local list and the delegate's old list start as copies of the stored
            // attachments.
            controller.mediaDataList = ArrayList(info.remoteAttachmentMediaData)
            controller.delegate.onRestoreOldList(ArrayList(info.remoteAttachmentMediaData))
            // The unknown blocks are cast without checking, so a different runtime map type fails
            // here.
            @Suppress("UNCHECKED_CAST")
            controller.delegate.setUnknownAttachmentMap(info.unknownMetaBlocks as HashMap<String, List<com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel.Block>>)
            // The delegate hears about IVR audio only when the task has it.
            info.ivrAttachmentMediaData?.let { controller.delegate.onIvrAudio(it) }
            controller.onMediaListReady()
        }

        @JvmStatic
        fun onAttachmentListError(controller: TaskCreationMediaCaptureController, throwable: Throwable) {
            logMediaError(throwable)
            // After a failed load the screen still opens with the list it already has, which is
            // empty on first load, so it opens the camera.
            controller.onMediaListReady()
        }

        /**
         * The edited image replaces the current photo's full-quality file, and the photo is
         * processed again.
         */
        @JvmStatic
        fun handleAnnotatedFile(controller: TaskCreationMediaCaptureController, file: File) {
            val mediaData = controller.currentMediaData ?: return
            val photos = mediaData.photo as? PendingAttachmentPhotos ?: return
            // The replaced path is reported as the previous file name, falling back to the uuid.
            val previousFileName = photos.fullQualityPath ?: photos.originalQualityPath
            photos.fullQualityPath = file.absolutePath
            // Null addedData leaves the delegate's lists unchanged; an edit delegate then notifies
            // with a null uuid, which onChanged ignores.
            controller.delegate.onTaskPhotoAdded(null, previousFileName ?: mediaData.attachmentUuid)
            controller.photosToFinalize.add(0, mediaData)
            // The photo is processed again from the edited file, and its final variant is matched
            // through the queue head.
            controller.cameraStateMachine.transitionTo(controller.cameraStateMachine.timerState)
            controller.binding.cameraView.handleFinalExternalProcessPhotoManipulation(file.absolutePath)
        }

        @JvmStatic
        fun onMediaUpdateCapture(controller: TaskCreationMediaCaptureController) {
            // Refreshes the previews and shows the current photo again once processing is done.
            controller.binding.cameraView.updateGalleryPreviewView()
            controller.currentMediaData?.let { controller.showPreview(it) }
        }

        @JvmStatic
        fun dispatchFinalProcessingStatic(controller: TaskCreationMediaCaptureController) {
            controller.binding.cameraView.updateGalleryPreviewView()
            // Previews are refreshed before the delegate is told to move on.
            controller.moveNext()
        }
    }
}
