/*
 * Records one audio clip for a task and lets the user play it back before handing it to the
 * task-edit flow. Two AudioRecordingController instances share one file path: objectiveRecorder
 * records into it and completionRecorder plays it, and completionRecorder gets the path only at
 * view creation or after recording stops. Recorder callbacks drive the capture button's progress
 * ring and the timer text. The done button reports the edit as complete, and toJson then describes
 * the file plus a shared thumbnail image. Trash and back either delete the file or only forget its
 * path, depending on cancelDeletes and on whether the path is the one handed in. onViewCreated
 * must run before any click or recorder callback, because those read the controllers and views
 * with !!.
 */
package app.task.completion

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.capture.ui.MediaType
import app.media2.AppDate
import app.media2.AudioRecordingController
import app.taskedit.CompletableEditFragment
import app.ui.ringimage.RingBitmapDrawable
import com.facebook.imagepipeline.nativecode.SharedHelpers
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.util.AudioRecorder.AudioRecorderEventListener
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.completion.mediaCapture.MediaCaptureButtonView
import com.obmevia.sightplanmobile.interfaces.OnBackPressedEmitter
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Acts as the recorder's event listener, the activity's back-press listener and the capture
 * button's listener, so every user action and recorder event arrives through these overrides.
 */
class TaskAudioCompletionFragment : CompletableEditFragment(),
    AudioRecorderEventListener,
    OnBackPressedListener, MediaCaptureButtonView.MediaCaptureButtonListener {

    /**
     * The controller being used for recording audio.
     */
    var objectiveRecorder: AudioRecordingController? = null
    /**
     * Used for playback; its filePath is set in onRecordingStopped, or left as prepared in
     * onViewCreated when a recording already exists.
     */
    var completionRecorder: AudioRecordingController? = null

    var rootLayout: RelativeLayout? = null
    var doneButton: Button? = null
    var deleteButton: Button? = null
    var uiHandler: AudioCompletionViews? = null
    var thumbnailView: ImageView? = null
    var timerText: TextView? = null
    var audioDocumentation: RingBitmapDrawable? = null
    /**
     * The path passed in the "audioFile" argument, if any; deleteAudioFile compares against it so
     * a handed-in file is kept when cancelDeletes is false.
     */
    var initialAudioFile: String? = null
    /**
     * Path of the current recording; null means nothing is recorded, which makes toJson return
     * null, done show an error and back leave without asking.
     */
    var audioFilePath: String? = null
    private lateinit var toolbar: Toolbar
    var captureButton: MediaCaptureButtonView? = null
    /**
     * Replaced from the arguments in onViewCreated; when true, every discard deletes the file on
     * disk, including a handed-in one.
     */
    private var cancelDeletes = true

    /**
     * When the user clicks the record button, create a new audio file in the app's
     * internal storage folder.
     */
    override fun onRecordClick() {
        // Ignores a record tap while a recording is already running.
        if (!objectiveRecorder!!.isRecording) {
            // With no attached context this yields null, which reaches the FileNotFoundException
            // below.
            val audioFileTemp = context?.let {
                // The timestamp in the name gives every record tap a new file; the file from an
                // earlier take is not deleted here.
                SharedHelpers.createNewFile(
                    it,
                    "/audio_documentation/",
                    it.filesDir,
                    "task_objective_audio_${AppDate().time}.mp4"
                )
            }

            val path = audioFileTemp?.path
            if (path != null) {
                audioFilePath = path
                objectiveRecorder!!.filePath = audioFilePath
                // Both recorders are prepared before either result is checked.
                val objectivePrepared = objectiveRecorder!!.prepareRecorder(audioFilePath)
                // Both controllers are prepared with the same path, but completionRecorder's
                // filePath stays unchanged until onRecordingStopped.
                val completionPrepared = completionRecorder!!.prepareRecorder(audioFilePath)
                // Recording starts only when both recorders are ready, and the button shows it only
                // once it has started. Otherwise the button keeps its current state.
                if (objectivePrepared && completionPrepared) {
                    objectiveRecorder!!.startRecording()
                    if (objectiveRecorder!!.isRecording) uiHandler!!.binding.captureButton?.showRecordingState()
                }
            } else {
                // Thrown out of the click callback; nothing in this class catches it.
                throw FileNotFoundException("Could not create new audio file")
            }
        }
    }

    override fun onStopClick() {
        if (completionRecorder!!.isPlaying) {
            completionRecorder!!.pausePlayback()
            uiHandler!!.updateViews()
        }
    }

    override fun onPlayClick() {
        if (!completionRecorder!!.isPlaying) {
            completionRecorder!!.startPlayback()
            uiHandler!!.binding.captureButton?.showPlayingState()
        }
    }

    /**
     * This callback is used to update the UI as the audio recording progresses.
     */
    override fun onRecordingProgress(
        recorder: AudioRecordingController,
        timeElapsed: Long,
        percentTimeReached: Double
    ) {
        uiHandler!!.binding.apply {
            captureButton?.setProgress(percentTimeReached)
            // Integer division truncates before rounding, so the display counts down in whole
            // seconds from 30: timeElapsed 12700 gives 12, and the text becomes ":18".
            val timeElapsedSeconds = (timeElapsed / 1000).toFloat()
            val seconds = 30 - Math.round(timeElapsedSeconds)
            timerText!!.text = String.format(":%02d", seconds)
        }
    }

    override fun onRecordingStopped(recorder: AudioRecordingController) {
        // Handing the finished file to the playback controller is what lets the next play tap hear
        // it.
        completionRecorder!!.filePath = audioFilePath
        uiHandler!!.updateViews()
    }

    override fun onRecordingAborted(recorder: AudioRecordingController) {
        uiHandler!!.updateViews()
    }

    /**
     * This callback to be called when an error occurred while recording audio.
     */
    override fun onRecordingError(
        recorder: AudioRecordingController,
        errorMessage: String,
        errorCode: Int
    ) {
        // The detail line joins message and code, so "timeout" with code 3 shows as "timeout [3]".
        UiHelpers.showTextAlert(
            ContextThemeWrapper(requireContext(), R.style.AppThemeAlertDialog),
            R.string.error_dialog_title,
            null,
            -1,
            resources.getString(R.string.error_occurred_dialog_message),
            String.format("%s [%d]", errorMessage, errorCode)
        )
    }

    /**
     * This callback is used to update the UI as the audio playback progresses.
     */
    override fun onPlaybackProgress(
        recorder: AudioRecordingController,
        position: Int,
        duration: Int,
        percentPlaybackReached: Double
    ) {
        uiHandler!!.binding.apply {
            captureButton?.setProgress(percentPlaybackReached)
            // Counts up from zero during playback: position 4999 ms truncates to 4 and shows
            // ":04".
            timerText!!.text = String.format(":%02d", Math.round((position / 1000).toFloat()))
        }
    }

    override fun onBackPressed(): Boolean {
        handleBackPress()
        // Always reports the event as handled; handleBackPress itself decides whether the screen
        // closes.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockOrientation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_task_audio_completion, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops whatever recording or playback either controller still has running when the
        // fragment goes away.
        objectiveRecorder!!.stopAll()
        completionRecorder!!.stopAll()
    }

    override fun onStart() {
        // Registered in onStart and removed in onStop, so back presses reach this fragment only
        // while it is started.
        super.onStart()
        (activity as? OnBackPressedEmitter)?.addOnBackPressedListener(this)
    }

    override fun onStop() {
        Timber.e("Debug ${objectiveRecorder!!.isRecording}")
        super.onStop()
        (activity as? OnBackPressedEmitter)?.removeOnBackPressedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLayout = view.findViewById(R.id.audio_completion_root_layout)
        captureButton = view.findViewById(R.id.audio_completion_capture_button)
        thumbnailView = view.findViewById(R.id.audio_completion_thumbnail)
        timerText = view.findViewById(R.id.audio_completion_timer_text)
        doneButton = view.findViewById(R.id.audio_completion_done_button)
        deleteButton = view.findViewById(R.id.audio_completion_delete_button)
        toolbar = view.findViewById(R.id.toolbar)

        // Toolbar
        val title = getString(R.string.hint_add_objective_audio)
        toolbar.title = title

        captureButton?.setMediaType(MediaType.Audio)

        // Tint the navigation arrow icon to match the rest of the UI.
        val arrow = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_up_circle_32dp)
        val typedValue = TypedValue()
        val contextThemeWrapper = ContextThemeWrapper(requireContext(), R.style.ProxyToolbarTheme)
        // Resolves the colour from the ProxyToolbarTheme overlay rather than the fragment's own
        // theme, with references resolved so typedValue.data holds the final colour.
        contextThemeWrapper.theme.resolveAttribute(
            R.attr.onYemeColor,
            typedValue,
            true
        )
        arrow!!.setTint(typedValue.data)
        toolbar.navigationIcon = arrow
        toolbar.setNavigationOnClickListener { handleBackPress() }

        // Defaults to true when the caller does not pass the flag.
        cancelDeletes = wrappedArguments()!!.getBoolean("cancelDeletes", true)

        // An argument path marks an existing recording; it is kept both as the initial file and as
        // the current path.
        wrappedArguments().getString("audioFile")?.let {
            initialAudioFile = it
            audioFilePath = it
        }
        // Saved state wins over the argument, while initialAudioFile keeps the argument value, so
        // after a restore the two can differ and the restored file is deletable.
        savedInstanceState?.getString("audioFile")?.let {
            audioFilePath = it
        }

        uiHandler = AudioCompletionViews(this)
        objectiveRecorder = AudioRecordingController(activity, this)
        // Writes the path back into the arguments; the second identical call after the playback
        // controller is created stores the same value again.
        audioFilePath?.let {
            setAudioFileArgument(it)
        }
        completionRecorder = AudioRecordingController(activity, this)
        audioFilePath?.let {
            setAudioFileArgument(it)
        }

        // With an existing file both controllers are prepared so playback works at once, and the
        // views are refreshed to show it.
        if (audioFilePath != null) {
            objectiveRecorder!!.filePath = audioFilePath
            objectiveRecorder!!.prepareRecorder(audioFilePath)
            completionRecorder!!.prepareRecorder(audioFilePath)
            uiHandler!!.updateViews()
        }

        captureButton?.mediaCaptureButtonListener = this
        doneButton!!.setOnClickListener {
            handleDonePress()
        }

        deleteButton!!.setOnClickListener {
            handleTrashPress()
        }

        // Runs on every layout pass of the root view and is never removed, so the media type is
        // applied again after each relayout.
        rootLayout!!.viewTreeObserver.addOnGlobalLayoutListener {
            captureButton?.setMediaType(MediaType.Audio)
        }
    }


    override fun toJson(): JSONObject? {
        // Nothing recorded means no completion data at all.
        if (audioFilePath == null) return null

        val audioCompletionInfo = JSONObject()

        try {
            audioCompletionInfo.put("contentMimeType", "audio/mp4")
            // contentUrl is the local path as stored, which may be relative to filesDir.
            audioCompletionInfo.put("contentUrl", audioFilePath)
            audioCompletionInfo.put("subType", "audio")
            audioCompletionInfo.put("isRemote", false)

            // createThumbnail returns a path on every run, even when writing the image failed, so
            // the thumbnail keys are always added.
            createThumbnail()?.let {
                Timber.d("Set thumbnail url %s", it)
                audioCompletionInfo.put("thumbnailUrl", it)
                audioCompletionInfo.put("thumbnailMimeType", "image/jpeg")
            }

        } catch (e: JSONException) {
            Timber.e(e, "Failed to add objective text to completion info.. returning null!")
            return null
        }

        return audioCompletionInfo
    }

    /**
     * Starting follows the same prepare-both-then-start rule as onRecordClick but reuses
     * audioFilePath, which may be null; stopping through this callback discards the recording.
     */
    override fun onRecordingStateChanged(isCurrentlyRecording: Boolean) {
        if (isCurrentlyRecording) {
            // Both recorders are prepared before either result is checked.
            val objectivePrepared = objectiveRecorder!!.prepareRecorder(audioFilePath)
            val completionPrepared = completionRecorder!!.prepareRecorder(audioFilePath)
            if (objectivePrepared && completionPrepared) {
                objectiveRecorder!!.startRecording()
                if (objectiveRecorder!!.isRecording) uiHandler!!.binding.captureButton?.showRecordingState()
            }
        } else {
            deleteAudioFile()
        }
    }

    override fun onPauseClick() {
        if (objectiveRecorder!!.isRecording) {
            objectiveRecorder!!.stopRecording()
            uiHandler!!.updateViews()
        }
    }

    /**
     * With cancelDeletes true the file is always deleted; with it false only a file other than the
     * handed-in one is deleted. Example: initial "a.mp4" and current "a.mp4" keeps the file,
     * current "b.mp4" deletes it; in every case the path is cleared on both controllers and here.
     */
    fun deleteAudioFile() {
        audioFilePath?.let {
            objectiveRecorder?.filePath = null
            completionRecorder?.filePath = null
            if (cancelDeletes) {
                (File(audioFilePath!!).takeIf { f -> f.isAbsolute } ?: File(requireActivity().filesDir, audioFilePath!!)).delete()
                audioFilePath = null
            } else {
                if (initialAudioFile == null || initialAudioFile != audioFilePath) {
                    (File(audioFilePath!!).takeIf { f -> f.isAbsolute } ?: File(requireActivity().filesDir, audioFilePath!!)).delete()
                    audioFilePath = null
                } else {
                    // Keep the file that was handed in, only forget its path.
                    audioFilePath = null
                }
            }
        }
    }

    /**
     * This callback to be called when an error occurred while playing audio.
     */
    override fun onPlaybackError(
        recorder: AudioRecordingController,
        errorMessage: String,
        errorCode: Int
    ) {
        UiHelpers.showTextAlert(
            ContextThemeWrapper(requireContext(), R.style.AppThemeAlertDialog),
            R.string.error_dialog_title,
            null,
            -1,
            resources.getString(R.string.error_occurred_playback_dialog_message),
            String.format("%s [%d]", errorMessage, errorCode)
        )
    }

    /**
     * Returned string will be the file path to the thumbnail file to be used.
     */
    fun createThumbnail(): String? {
        // Create thumbnail file to reference
        val thumbnailFile = File(requireActivity().filesDir, "task_completion_audio_thumbnail_image.jpeg")
        // Every audio completion shares this one file name, so the image is written once and
        // reused afterwards.
        if (thumbnailFile.exists() == false) {
            var fOut: FileOutputStream? = null
            try {
                fOut = FileOutputStream(thumbnailFile)
                // The bundled drawable is encoded as JPEG at quality 100.
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.tasks_item_attachment_o
                ).compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    fOut
                )

            } catch (e: FileNotFoundException) {
                Timber.e(e, "Failed to create audio thumbnail image.")
            } finally {
                try {
                    // Closed in finally so the stream is released even when the write throws.
                    fOut?.close()
                } catch (e: IOException) {
                    Timber.e(e, "Failed to close output stream.")
                }
            }
        } else {
            Timber.d(
                "Audio thumbnail already exists on disks. Skipping asset write."
            )
        }
        // Returned whether or not the file could be written.
        return thumbnailFile.absolutePath
    }


    /**
     * User pressed the trash button.
     */
    private fun handleTrashPress() {
        // Confirm that user wants to discard work done for task edit.
        UiHelpers.showAlert(
            ContextThemeWrapper(requireContext(), R.style.AppThemeAlertDialog),
            R.string.discard_changes_dialog_title, { _, _ -> deleteAudioFile() },
            R.string.discard_changes_dialog_message,
            R.string.discard_dialog_positive_button,
            R.string.discard_dialog_negative_button, null
        )
    }

    /**
     * Handles the Android back button press and the Upward Screen button press.
     */
    fun handleBackPress() {

        // Leaves without asking when nothing is recorded or when discards keep the file; only a
        // deletable recording needs confirmation.
        if (audioFilePath == null || !cancelDeletes) {
            // Properly clean up the current media playback.
            if (completionRecorder!!.isPlaying) {
                // Refreshes the views and pauses any running playback before the edit is reported
                // as cancelled.
                uiHandler!!.updateViews()
                completionRecorder!!.pausePlayback()
            }

            taskEditCompleteListener?.taskEditCancelled(this)
        } else {
            // Confirm that user wants to discard work done for task edit.
            UiHelpers.showAlert(
                ContextThemeWrapper(requireContext(), R.style.AppThemeAlertDialog),
                R.string.discard_changes_dialog_title, { _, _ -> deleteAudioFile(); taskEditCompleteListener?.taskEditCancelled(this) },
                R.string.discard_changes_dialog_message,
                R.string.discard_dialog_positive_button,
                R.string.discard_dialog_negative_button, null
            )
        }
    }

    /**
     * User pressed the done button.
     */
    private fun handleDonePress() {
        // If a recording exists, report the edit as finished.
        if (audioFilePath != null) {
            if (completionRecorder!!.isPlaying) {
                uiHandler!!.updateViews()
                completionRecorder!!.pausePlayback()
            }
            // Playback is paused first, so no audio keeps running after the edit is reported
            // complete.
            taskEditCompleteListener?.taskEditComplete(this)
        } else {
            // Show warning that nothing was recorded, but don't do anything else.
            UiHelpers.showTextAlert(
                ContextThemeWrapper(requireContext(), R.style.AppThemeAlertDialog),
                R.string.error_occurred_dialog_title,
                null,
                -1,
                resources.getString(R.string.audio_completion_required_error),
                null
            )
        }
    }

    fun setAudioFileArgument(audioFilePath: String) {
        // Stores the path under the same "audioFile" key that onViewCreated reads as the initial
        // file.
        wrappedArguments().putString("audioFile", audioFilePath)
    }
}
