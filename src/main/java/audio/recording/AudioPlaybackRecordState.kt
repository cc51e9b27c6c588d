/*
 * One class serves two controller states, chosen by kind: KIND_PLAYBACK (0) plays the recording
 * and any other value records. In both modes a tap moves to the controller's done state, and
 * changeState runs this leaveState before the done state's enterState, so playback is paused or
 * the recorder stopped before the done screen shows the duration. Recording mode swaps the gallery
 * button for switchButton and adds a recording icon to the status text on entry, and undoes both
 * on exit. createAudioFile throws in both modes.
 */
package audio.recording

import android.view.View
import app.R
import app.databinding.CameraBinding
import app.media2.AudioRecordingController
import timber.log.Timber

/**
 * Represents two states of the UI ie one which is playing an audio and the other where the user is
 * currently recording audio.
 * @property binding instance of [CameraBinding]
 * @property audioRecorder instance of [AudioRecordingController]
 * @property controller instance of [AudioRecordController]
 * @property kind flag which is used to denote if we are in playback mode or record mode
 */
class AudioPlaybackRecordState(
    binding: CameraBinding,
    audioRecorder: AudioRecordingController,
    controller: AudioRecordController,
    private val kind: Int
) : AudioState(binding, audioRecorder, controller) {
    companion object {
        /**
         * Only this value is matched; the controller builds its recording instance with 1, which
         * falls into the else branches.
         */
        private const val KIND_PLAYBACK = 0
    }

    override fun onButtonClicked() {
        when (kind) {
            KIND_PLAYBACK -> controller.changeState(controller.doneState)
            else -> {
                with(binding) {
                    galleryButton.visibility = View.VISIBLE
                    // switchButton is nullable in the binding, so the ?. call does nothing when it
                    // is absent.
                    switchButton?.visibility = View.INVISIBLE
                }
                // Inform the controller that we are done!
                controller.changeState(to = controller.doneState)
            }
        }
    }

    override fun enterState() {
        when (kind) {
            KIND_PLAYBACK -> {
                Timber.v("Entering audio view playback state.")
                audioRecorder.startPlayback()
                binding.rotateButton.visibility = View.GONE
                binding.galleryButton.setImageResource(R.drawable.ic_pause)
            }
            else -> {
                Timber.v("Entering audio view recording state.")
                binding.statusView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_recording, 0, 0, 0
                )
                binding.galleryButton.visibility = View.INVISIBLE
                binding.switchButton?.visibility = View.VISIBLE
                binding.statusView.setTextColor(textColor)
                binding.statusView.text = binding.root.context.getString(R.string.tap_to_stop_recording_audio)
                // Recording starts only after the status view and buttons are set up for the
                // recording screen.
                audioRecorder.startRecording()
            }
        }
    }

    override fun leaveState() {
        when (kind) {
            KIND_PLAYBACK -> {
                // Playback is paused, not stopped, whether leaving comes from a tap or from the
                // controller's playback-completed callback.
                audioRecorder.pausePlayback()
                Timber.v("Leaving audio view playback state.")
            }
            else -> {
                Timber.v("Leaving audio view recording state.")
                // Leaving may come from a tap or from the controller's recording-completed
                // callback, so stopRecording is called only while the recorder still reports
                // isRecording.
                if (audioRecorder.isRecording) {
                    audioRecorder.stopRecording()
                }
                binding.statusView.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null
                )
                binding.galleryButton.visibility = View.VISIBLE
                binding.switchButton?.visibility = View.INVISIBLE
            }
        }
    }

    override fun createAudioFile(outputFile: String) : Boolean {
        return when (kind) {
            KIND_PLAYBACK -> {
                val state = UnsupportedOperationException("Cannot create audio file from the audio playback state ")
                Timber.e(state)
                throw state
            }
            else -> {
                val state = UnsupportedOperationException("Cannot create audio file from the audio recording state ")
                Timber.e(state)
                throw state
            }
        }
    }
}
