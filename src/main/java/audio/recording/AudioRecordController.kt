package audio.recording

import app.ui.ContextColorResolver
import app.databinding.CameraBinding
import app.media2.AudioRecordingController
import com.obmevia.sightplanlib.util.AudioRecorder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationMediaCaptureController
import java.util.Locale
import kotlin.math.floor

/**
 * The audio recorder controller which has four states
 * 1. initial state - i.e. the user opens the microphone for the first time and can start the recording
 * 2. recording state - during this state audio recording is in progress
 * 3. done state - i.e. the user has completed recording an audio file
 * 4. playback state - during this state the recorded audio is played back
 *
 * @property binding instance of [CameraBinding]
 * @property listener instance of [TaskCreationMediaCaptureController]
 */

class AudioRecordController(
    private val binding: CameraBinding,
    private val listener: TaskCreationMediaCaptureController
) : AudioRecorder.AudioRecorderEventListener {
    /**
     * Declared before the states because each state captures audioRecorder in its constructor;
     * property initializers run in order.
     */
    val audioRecorder: AudioRecordingController =
        AudioRecordingController(
            ContextColorResolver.getActivity(binding.root.context),
            this
        )
    val initialState = AudioInitialState(binding, audioRecorder, this)
    /**
     * Kind 1 is recording and kind 0 is playback.
     */
    val recordingState = AudioPlaybackRecordState(binding, audioRecorder, this, 1)
    val playbackState = AudioPlaybackRecordState(binding, audioRecorder, this, 0)
    val doneState = AudioDoneState(binding, audioRecorder, this)
    private var currentState: AudioState = initialState

    /**
     * Runs after the properties above, so the initial state and its UI are ready before
     * enterState.
     */
    init {
        // Tell the current state object to set the default state
        currentState.enterState()
    }

    fun isInitialState() : Boolean {
        // Compares against the initialState instance.
        return currentState == initialState
    }

    /**
     * Holds the callback that's invoked when the recording is in progress.
     *
     * @param recorder instance of [AudioRecordingController]
     * @param playbackTime the elapsed recording time
     * @param progress Current audio progress where [0 <= progress <= 1].
     */
    override fun onRecordingProgress(
        recorder: AudioRecordingController?,
        playbackTime: Long,
        progress: Double
    ) {
        // Show the time left of the 30 second limit
        updateTimerDisplay(30000L - playbackTime)
    }

    /**
     * Holds the callback that's invoked when the recording is completed, i.e. reaches the max limit (30 secs).
     *
     * @param recorder instance of [AudioRecordingController]
     */
    override fun onRecordingCompleted(recorder: AudioRecordingController?) {
        changeState(doneState)
    }

    /**
     * Holds the callback that's invoked when the audio playback is completed.
     *
     * @param recorder instance of [AudioRecordingController]
     */
    override fun onPlaybackCompleted(recorder: AudioRecordingController?) {
        // If already in the done state, changeState returns early without refreshing, so the
        // duration is set explicitly below.
        changeState(doneState)
        if (recorder != null) {
            updateTimerDisplay(recorder.duration)
        }
    }

    /**
     * Holds the callback that's invoked when the Audio file is reloaded or restored.
     *
     * @param recorder instance of [AudioRecordingController]
     * @param filePath path of the recorded audio file
     * @param duration recording duration of the audio file
     */
    override fun onAudioFileRestored(recorder: AudioRecordingController?, filePath: String?, duration: Int) = Unit

    /**
     * Holds the callback that's invoked when the Audio file saved successfully.
     *
     * @param recorder instance of [AudioRecordingController]
     * @param filePath path of the recorded audio file
     * @param duration recording duration of the audio file
     */
    override fun onAudioFileSaved(recorder: AudioRecordingController?, filePath: String?, duration: Int) = Unit

    /**
     * Holds the callback that's invoked when changes done in the current audio playback state.
     *
     * @param recorder instance of [AudioRecordingController]
     * @param currentDuration current duration of the audio
     * @param totalDuration total duration of the audio
     * @param progress Current audio progress where [0 <= progress <= 1].
     */
    override fun onPlaybackProgress(
        recorder: AudioRecordingController?,
        currentDuration: Int,
        totalDuration: Int,
        progress: Double
    ) = updateTimerDisplay((totalDuration - currentDuration).toLong())

    /**
     * Holds the callback that's invoked when recording changes its state (Recording Ongoing / Recording Stopped).
     *
     * @param isRecording determines the current state of the recording
     */
    override fun onRecordingStateChanged(isRecording: Boolean) {
        if (isRecording) {
            // The listener is notified only when recording starts, not when it stops.
            listener.onAudioRecordPermissionGranted()
        }
    }

    fun updateTimerDisplay(totalMillis: Long) {
        // Integer division truncates before rounding, so 59,999 ms shows 59 seconds. Example:
        // 125,400 ms gives 125 s, i.e. 2 minutes 5 seconds, "2:05".
        var totalSeconds = Math.round((totalMillis / 1000).toFloat())
        var minutes = 0
        if (totalSeconds >= 60) {
            minutes = floor(totalSeconds / 60f.toDouble()).toInt()
            totalSeconds -= minutes * 60
        }
        // Locale.ENGLISH keeps ASCII digits whatever the device locale.
        val timeString = String.format(
            Locale.ENGLISH, "%01d:%02d", minutes, totalSeconds
        )
        binding.statusView.text = timeString
    }

    fun changeState(to: AudioState) {
        // Re-entering the current state is a no-op; otherwise the old state is left before the new
        // one is entered.
        if (currentState == to) return
        currentState.leaveState()
        currentState = to
        currentState.enterState()
    }
}
