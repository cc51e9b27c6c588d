/*
 * Records a short video with CameraX, lets the user play it back in a VideoView, and turns the
 * result into a pending video attachment plus completion JSON. A StateController holds the current
 * screen state, and the lifecycle callbacks, capture-button callbacks and back handling all branch
 * on it. Once camera and audio permissions are granted, the camera provider is requested on the
 * main executor. A record click starts a Recording whose events arrive in accept, which drives the
 * progress ring, stops at 30 seconds and, on a clean finalize, stores videoUri and moves to
 * playback. saveVideoAttachment writes a thumbnail, reads the resolution into viewModel and builds
 * mediaData, and toJson later reads those same viewModel fields.
 */
package app.attachment.video

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.provider.MediaStore
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.camera.core.Camera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.databinding.DataBindingUtil
import app.databinding.CameraPreviewBinding
import app.epoxy.rows.TaskDispatcher
import app.map.LocationTracker
import app.media2.AppDate
import app.taskedit.CompletableEditFragment
import app.text.StringUtils
import app.capture.ui.MediaType
import app.database2.DatabaseManager
import app.ui.ContextColorResolver
import com.obmevia.sightplanlib.model.completions.VideoAttachmentMediaData
import com.obmevia.sightplanlib.model.task.PendingAttachmentVideo
import com.obmevia.sightplanlib.model.task.VideoJSONConverter
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.PhotosJSONConverter
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsReceiver
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.completion.mediaCapture.MediaCaptureButtonView
import com.obmevia.sightplanmobile.feature.assignment.completion.mediaCapture.MediaCaptureButtonView.MediaCaptureButtonListener
import com.obmevia.sightplanmobile.feature.assignment.completion.video.TaskCompletionVideoStateListener
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.net.MalformedURLException
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class VideoAttachmentFragment : CompletableEditFragment(), OnBackPressedListener,
    TaskCompletionVideoStateListener, MediaCaptureButtonListener, Consumer<VideoRecordEvent>,
    PermissionsReceiver {
    /**
     * Null means the torch has never been toggled, and toggleTorch treats it the same as off.
     */
    var torchOn: Boolean? = null
    lateinit var mediaCaptureButton: MediaCaptureButtonView

    lateinit var fragmentBinding: CameraPreviewBinding
    lateinit var camera: Camera
    lateinit var stateController: StateController

    var recording: Recording? = null
    var videoCapture: VideoCapture<Recorder>? = null

    /**
     * Updated by every recording Status event and again by a clean Finalize. pausePlayback(true)
     * force-unwraps it, so it must be set before playback can be paused with its position kept.
     */
    var recordedDurationNanos: Long? = null

    /**
     * Set only when a recording finalizes without error. It is the source for playback, the
     * thumbnail and the pending video.
     */
    var videoUri: Uri? = null
    var playbackStarting = false
    /**
     * Playback position in milliseconds, passed to VideoView.seekTo. 1.0 is the reset value:
     * onPlayClick treats anything at or below it as "start from the top" and re-prepares the
     * video, while larger values resume in place.
     */
    var playbackPosition = 1.0

    lateinit var viewModel: MediaAttachmentHolder

    /**
     * Kept so pausePlayback can remove exactly this runnable from handler.
     */
    var progressUpdater: ProgressUpdateRunnable? = null
    lateinit var handler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = MediaAttachmentHolder()
        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread. All progress runnables are posted here, and onDestroy clears them all.
        handler = Handler()

        LocationTracker((requireActivity() as PermissionsActivity))
        lockOrientation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.camera_preview, container, false)
        stateController = StateController(fragmentBinding, this)

        // Restores the attachment built before a configuration change. API 33+ uses the typed
        // getParcelable; older versions cast, so a wrong type yields null rather than an
        // exception.
        val mediaData = savedInstanceState?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("ATTACHMENT_MEDIA_DATA_KEY", VideoAttachmentMediaData::class.java)
            } else {
                it.getParcelable<Parcelable>("ATTACHMENT_MEDIA_DATA_KEY") as? VideoAttachmentMediaData
            }
        }
        viewModel.mediaData = mediaData
        fragmentBinding.videoView.viewTreeObserver.addOnGlobalLayoutListener(AspectRatioLayoutListener(this))
        fragmentBinding.videoView.setOnPreparedListener(MediaPreparedListener(this, 0))
        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragmentBinding.obmeviaToolbar.setNavigationOnClickListener(
            FragmentClickListener(
                this,
                0
            )
        )
        fragmentBinding.obmeviaToolbar.setNavigationIcon(
            ContextCompat.getDrawable(
                ContextThemeWrapper(
                    requireContext(),
                    R.style.ObmeviaTheme
                ), R.drawable.md_arrow_back
            )
        )
        tintToolbarNavigationIcon(R.attr.sp_colorControlNormal)
        mediaCaptureButton = fragmentBinding.root.findViewById(R.id.media_capture_button)
        mediaCaptureButton.setMediaType(MediaType.Video)
        mediaCaptureButton.mediaCaptureButtonListener = this
        fragmentBinding.idlePanel.setOnClickListener(FragmentClickListener(this, 1))
        fragmentBinding.retakeButton.setOnClickListener(FragmentClickListener(this, 2))
        fragmentBinding.confirmButton.setOnClickListener(FragmentClickListener(this, 3))

        // The camera is bound only when both permissions are already held. Otherwise the request
        // goes out, and binding happens in onMultiplePermissionsResult instead.
        if (hasPermissions()) {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
            cameraProviderFuture.addListener(
                TaskDispatcher(1, this, cameraProviderFuture),
                ContextCompat.getMainExecutor(requireContext())
            )
        } else {
            requestPermissions()
        }
    }

    override fun onStart() {
        super.onStart()
        // Coming back to a recorded clip, the URI is set on the VideoView again and it seeks to
        // the saved position.
        if (stateController.currentState is TaskCompletionVideoPlaybackState) {
            prepareVideoPlayback()
        }
    }

    override fun onResume() {
        super.onResume()

        if (stateController.currentState is TaskCompletionVideoPlaybackState) {
            if (hasPermissions()) {
                val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
                cameraProviderFuture.addListener(
                    TaskDispatcher(1, this, cameraProviderFuture),
                    ContextCompat.getMainExecutor(requireContext())
                )
            } else {
                requestPermissions()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving mid-recording stops the capture; the Finalize event still arrives through
        // accept. Leaving mid-playback stops and rewinds, because keepPosition is false.
        if (stateController.currentState is TaskCompletionVideoRecordingState) {
            stopRecording()
        } else if (stateController.currentState is TaskCompletionVideoPlayingState) {
            pausePlayback(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, including any posted progress
        // updater, so none runs after the fragment is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("ATTACHMENT_MEDIA_DATA_KEY", viewModel.mediaData)
    }

    /**
     * Null arrays are ignored. The first denied permission shows its toast and ends the method, so
     * the camera is bound only when every requested permission was granted. A denied permission
     * other than camera or audio still aborts, just without a toast.
     */
    override fun onMultiplePermissionsResult(
        permissions: Array<out String>?,
        grantResults: BooleanArray?
    ) {
        grantResults ?: return
        permissions ?: return
        for (i in grantResults.indices) {
            val granted = grantResults[i]
            if (!granted) {
                val permission = permissions[i]
                when (permission) {
                    Manifest.permission.CAMERA -> {
                        Toast.makeText(context, R.string.video_attachment_camera_permission_denied, Toast.LENGTH_SHORT).show()
                    }
                    Manifest.permission.RECORD_AUDIO -> {
                        Toast.makeText(context, R.string.video_attachment_audio_permission_denied, Toast.LENGTH_SHORT).show()
                    }
                }
                return
            }
        }

        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(
            TaskDispatcher(1, this, cameraProviderFuture),
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    override fun onPermissionResult(permission: String?, isGranted: Boolean) {}

    override fun onPauseClick() {
        stopRecording()
    }

    override fun onStopClick() {
        pausePlayback(true)
    }

    override fun onRecordClick() {
        startRecording()
    }

    override fun onPlayClick() {
        // Play taps are ignored while a recording or playback is still being processed.
        if (stateController.currentState is TaskCompletionVideoRecordingProcessingState ||
            stateController.currentState is TaskCompletionVideoPlaybackProcessingState) {
            return
        }
        playbackStarting = true
        stateController.transitionTo(stateController.playingState)
        // With position 1.0 or less the source is set again and seeked before starting. Otherwise
        // the VideoView resumes where it was paused, and progress updates start right away.
        if (playbackPosition <= 1.0) {
            prepareVideoPlayback()
            fragmentBinding.videoView.start()
        } else {
            fragmentBinding.videoView.start()
            startProgressUpdates()
            playbackStarting = false
        }
    }

    fun startProgressUpdates() {
        // The second argument is the current time shifted back by the position already played. For
        // example, at time 100000 with position 4000 it is 96000.
        progressUpdater = ProgressUpdateRunnable(this, AppDate().time - playbackPosition)
        handler.post(progressUpdater!!)
    }

    fun toggleTorch() {
        // Each call flips the torch; a null state turns it on.
        torchOn = if (torchOn == true) {
            camera.cameraControl.enableTorch(false)
            false
        } else {
            camera.cameraControl.enableTorch(true)
            true
        }
    }

    /**
     * Setting the URI resets the VideoView, so the seek must come after it. playbackPosition is
     * truncated to whole milliseconds.
     */
    fun prepareVideoPlayback() {
        fragmentBinding.videoView.setVideoURI(videoUri)
        fragmentBinding.videoView.requestFocus()
        fragmentBinding.videoView.seekTo(playbackPosition.toInt())
    }

    fun startRecording() {
        if (hasPermissions()) {
            // The state moves to recording before the output file is created. If file creation
            // fails, the thrown exception leaves the fragment in that state.
            stateController.transitionTo(stateController.recordingState)

            val videoFile = com.facebook.imagepipeline.nativecode.SharedHelpers.createCacheFile(
                requireContext(),
                3,
                null,
                "spvideoattachment_" + AppDate().time + ".mp4"
            )
            val outputOptions = videoFile?.let { FileOutputOptions.Builder(it).build() }
                ?: throw Exception("Unable to create new file for video recording.")

            // withAudioEnabled needs RECORD_AUDIO, so a Recording is started only when it is
            // granted. Its events are delivered to accept on the main executor. recording stays as
            // it was when videoCapture is null.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                recording = videoCapture?.output
                    ?.prepareRecording(requireContext(), outputOptions)
                    ?.withAudioEnabled()
                    ?.start(ContextCompat.getMainExecutor(requireContext()), this)
            }
            tintToolbarNavigationIcon(R.attr.sp_colorPrimary)
        } else {
            requestPermissions()
        }
    }

    /**
     * The state moves to processing first; the final result comes later as a Finalize event in
     * accept. The toolbar icon returns to its normal tint, and a lit torch is switched off.
     */
    fun stopRecording() {
        stateController.transitionTo(stateController.recordingProcessingState)
        recording?.stop()
        tintToolbarNavigationIcon(R.attr.sp_colorControlNormal)
        if (torchOn == true) {
            toggleTorch()
        }
    }

    /**
     * keepPosition true pauses in place and shows position over total duration. For example, 15000
     * ms of a 30,000,000,000 ns (30000 ms) clip sets progress 0.5. False stops, re-prepares and
     * resets the position to 1.0. Both paths cancel the progress runnable.
     */
    fun pausePlayback(keepPosition: Boolean) {
        stateController.transitionTo(stateController.playbackState)

        if (keepPosition) {
            fragmentBinding.videoView.pause()
            mediaCaptureButton.setProgress(
                playbackPosition / TimeUnit.NANOSECONDS.toMillis(
                    recordedDurationNanos!!
                )
            )
        } else {
            fragmentBinding.videoView.stopPlayback()
            prepareVideoPlayback()
            playbackPosition = 1.0
        }

        progressUpdater?.also { handler.removeCallbacks(it) }
    }

    override fun accept(value: VideoRecordEvent) {
        when (value) {
            is VideoRecordEvent.Status -> {
                // Progress is the share of the 30-second limit already recorded; for example,
                // 15,000,000,000 ns gives 0.5. At or past the limit the recording stops, and
                // stopRecording runs before this event's duration is stored.
                val durationInNanos = value.recordingStats.recordedDurationNanos
                mediaCaptureButton.setProgress(durationInNanos.toDouble() / recordingDuration())
                if (durationInNanos >= recordingDuration()) {
                    stopRecording()
                }
                recordedDurationNanos = durationInNanos
            }
            is VideoRecordEvent.Finalize -> {
                // Only a clean finalize sets videoUri and the final duration and moves to the
                // playback state. Otherwise the error is logged and the screen goes back to idle,
                // so the video can be recorded again.
                if (value.error == VideoRecordEvent.Finalize.ERROR_NONE) {
                    videoUri = value.outputResults.outputUri
                    recordedDurationNanos = value.recordingStats.recordedDurationNanos
                    prepareVideoPlayback()
                    stateController.transitionTo(stateController.playbackState)
                } else {
                    Timber.e("There was an error finalizing the video recording.")
                    stateController.transitionTo(stateController.idleState)
                }
            }
        }
    }

    override fun updateToolbarTitle(state: TaskCompletionVideoState) {
        val wrappedContext = ContextColorResolver.themedContext(requireContext(), R.style.ObmeviaTheme)
        val titleText = ContextColorResolver.coloredText(wrappedContext, state.layoutResId, R.attr.sp_toolbarTitleColor)
        fragmentBinding.obmeviaToolbar.title = titleText
    }

    override fun onBackPressed(): Boolean {
        // A playing clip is stopped and rewound first, which leaves the state at playback. The
        // discard dialog then appears for every state except recording and the two processing
        // states.
        if (stateController.currentState is TaskCompletionVideoPlayingState) {
            pausePlayback(false)
        }

        if (stateController.currentState !is TaskCompletionVideoRecordingState &&
            stateController.currentState !is TaskCompletionVideoRecordingProcessingState &&
            stateController.currentState !is TaskCompletionVideoPlaybackProcessingState) {

            com.facebook.imageutils.UiHelpers.showTextAlert(
                requireContext(),
                R.string.dialog_button_discard,
                DialogClickListener(this, 0),
                R.string.dialog_button_cancel,
                getString(R.string.dialog_title_discard_attachment_changes_question),
                getString(R.string.dialog_text_discard_changes_observation)
            )

            // True tells the host that the back press was consumed by the dialog. False during
            // recording or processing lets the host handle it.
            return true
        }

        return false
    }

    /**
     * Hard cast: this assumes the fragment is hosted by a PermissionsActivity. Both permissions
     * are asked for in one call, and the answer arrives in onMultiplePermissionsResult.
     */
    fun requestPermissions() {
        (context as PermissionsActivity).requestMultiplePermissions(
            this,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
    }

    fun hasPermissions(): Boolean {
        // Returns false when the host is not a PermissionsActivity, so the camera is never bound
        // in that case.
        return (context as? PermissionsActivity)?.let {
            it.hasCameraPermission() && it.hasAudioRecordingPermission()
        } ?: false
    }

    // Recordings stop automatically after 30 seconds
    fun recordingDuration(): Long {
        // 30 seconds is 30,000,000,000 ns, which matches the units of recordedDurationNanos in the
        // Status events.
        return TimeUnit.SECONDS.toNanos(30)
    }

    fun tintToolbarNavigationIcon(@AttrRes tintAttr: Int) {
        val toolbar = fragmentBinding.obmeviaToolbar
        val context = requireContext()
        // The tint is resolved against ObmeviaTheme, not the host theme. Without a navigation
        // icon nothing changes.
        val wrappedContext = ContextThemeWrapper(context, R.style.ObmeviaTheme)
        toolbar.navigationIcon?.let { navigationIcon ->
            val typedValue = TypedValue()
            // With resolveRefs set to true, attribute references are followed, so data holds the
            // final color value.
            wrappedContext.theme.resolveAttribute(tintAttr, typedValue, true)
            navigationIcon.setTint(typedValue.data)
        }
    }

    /**
     * Produces {"subType":"video","videoAttachment":{...}} plus, when width and height are known,
     * completionMeta.resolution. Only fields present in viewModel.mediaData are written; org.json
     * drops a key that is put with a null value, so a missing uuid simply leaves that key out. Any
     * failure is logged and returns null.
     */
    override fun toJson(): JSONObject? {

        return try {
            val completionJson = JSONObject()
            completionJson.put("subType", "video")

            val mediaJson = JSONObject()

            mediaJson.put("attachmentUuid", viewModel.mediaData?.attachmentUuid)

            if (viewModel.mediaData?.video is PendingAttachmentVideo) {
                mediaJson.put(
                    "attachmentVideo",
                    VideoJSONConverter.pendingVideoAttachmentToJson(
                        (viewModel.mediaData?.video) as PendingAttachmentVideo
                    )
                )
            }

            if (viewModel.mediaData?.photoThumbnail is PendingAttachmentPhotos) {
                mediaJson.put(
                    "attachmentPhotoThumbnail",
                    PhotosJSONConverter.pendingPhotosToJson(
                        (viewModel.mediaData?.photoThumbnail) as PendingAttachmentPhotos
                    )
                )
            }

            if (viewModel.width != null && viewModel.height != null) {
                val completionMeta = HashMap<String, String>()
                // Locale.ENGLISH keeps ASCII digits; for example, width 1920 and height 1080 give
                // "1920x1080".
                val resolution =
                    String.format(Locale.ENGLISH, "%dx%d", viewModel.width, viewModel.height)
                completionMeta["resolution"] = resolution
                completionJson.put("completionMeta", completionMeta)
            }

            completionJson.put("videoAttachment", mediaJson)
            completionJson
        } catch (e: JSONException) {
            Timber.e(e, "Failed to create JSON object for completion info. Task completion failed.")
            null
        } catch (e: MalformedURLException) {
            Timber.e(e, "Failed to create JSON object because of bad URL. Task completion failed.")
            null
        } catch (e: Exception) {
            Timber.e(
                e,
                "Failed to create JSON object because of video processing error. Task completion failed."
            )
            null
        }
    }

    /**
     * The steps run in this order: thumbnail file, thumbnail image, resolution, mediaData,
     * listener, then file cleanup. Any thrown exception, such as a null video path, a failed file
     * creation, a non-numeric metadata value or a null uuid, stops the later steps.
     */
    fun saveVideoAttachment() {
        val videoPath = videoUri?.path

        val thumbFile = com.facebook.imagepipeline.nativecode.SharedHelpers.createCacheFile(
            requireContext(),
            3,
            null,
            StringUtils.appendLong(AppDate().time, "spimageattachment_")
        ) ?: throw Exception("Unable to create new file for video recording thumbnail.")

        if (videoPath == null) {
            throw IllegalStateException("Cannot create video thumbnail because video path is null. Aborting.")
        }
        // FULL_SCREEN_KIND requests a full-size frame. If no frame can be decoded, the bitmap is
        // null and an empty thumbnail file is written.
        val bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND)
        val thumbnail = ByteArrayOutputStream()
        // JPEG quality 100 is the maximum, and the image is compressed into memory before the file
        // is written.
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, thumbnail)

        FileOutputStream(thumbFile).run {
            write(thumbnail.toByteArray())
            flush()
            close()
        }

        // Store the recorded video's resolution for the completion metadata
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoUri?.path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.let {
                viewModel.width = Integer.valueOf(it)
            }
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.let {
                viewModel.height = Integer.valueOf(it)
            }
        } finally {
            // The retriever is released in finally, even when setDataSource or parsing throws.
            retriever.release()
        }

        val thumbnailPath = thumbFile.path
        val attachmentUuid = DatabaseManager.getInstance().generateUuid()
        val video = PendingAttachmentVideo.create(videoUri?.path)
        // One JPEG serves all three quality levels, so every path points to the same thumbnail
        // file.
        val photoThumbnail = PendingAttachmentPhotos.create(null, null, SPLongLat.NOT_SET)
        photoThumbnail.fullQualityPath = thumbnailPath
        photoThumbnail.previewQualityPath = thumbnailPath
        photoThumbnail.thumbnailQualityPath = thumbnailPath
        viewModel.mediaData = VideoAttachmentMediaData(attachmentUuid!!, video, photoThumbnail)

        // The listener is notified after mediaData is complete, so toJson called from it sees the
        // uuid, video, thumbnail and resolution.
        taskEditCompleteListener?.taskEditComplete(this)

        // Both paths are handed to deleteMediaFile only after the listener returns, so any work
        // that needs the files must happen inside taskEditComplete.
        viewModel.deleteMediaFile(videoUri?.path)
        viewModel.deleteMediaFile(thumbFile.path)
    }
}
