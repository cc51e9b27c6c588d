package audio.recording

import android.view.View
import app.R
import app.databinding.CameraBinding
import app.media2.AudioRecordingController
import java.io.File
import timber.log.Timber

/**
 * Represents the state of the UI where the user has completed recording / playing an audio file.
 *
 * @property binding instance of [CameraBinding]
 * @property audioRecorder instance of [AudioRecordingController]
 * @property controller instance of [AudioRecordController]
 */
class AudioDoneState(
    binding: CameraBinding,
    audioRecorder: AudioRecordingController,
    controller: AudioRecordController
) : AudioState(binding, audioRecorder, controller) {
    override fun onButtonClicked() {
        // Play back the recorded audio
        controller.changeState(controller.playbackState)
    }

    override fun enterState() {
        Timber.v("Entering audio view done state.")
        // Only a negative duration is rejected; a zero-length recording still reaches the done UI.
        val result = controller.audioRecorder.duration.compareTo(0)
        Timber.d("Result is $result")
        with(binding) {
            if (result < 0) {
                // The duration is invalid, so start over from the initial state
                Timber.e("Audio Duration in a bad state. Going to reset to initial state - AUDIO")
                // Clears the file and recorder before the initial state is entered, and the return
                // skips the done-state setup below.
                reset()
                controller.changeState(controller.initialState)
                return
            }
            // Show the duration of the recording
            controller.updateTimerDisplay(controller.audioRecorder.duration)
            rotateButton.visibility = View.VISIBLE

            galleryButton.setImageResource(R.drawable.ic_check)
            galleryButton.backgroundTintList = buttonTint

            // Set the text color
            statusView.setTextColor(textColor)


            filterList.adapter?.notifyDataSetChanged()
        }
    }

    override fun leaveState() {
        Timber.v("Leaving audio view done state.")
        // The rotate button is shown only while in the done state, so it is hidden on every exit.
        binding.rotateButton.visibility = View.GONE
    }

    override fun reset() {
        // Delete any file that we created
        audioRecorder.filePath?.let{
            val recordFile = File(it)
            // The delete result is ignored; the preview is refreshed either way.
            if (recordFile.exists()) recordFile.delete()
        }
        audioRecorder.recorder?.reset()
        binding.cameraView.updateGalleryPreviewView()
    }

    override fun createAudioFile(outputFile: String): Boolean {
        // Always throws, since a finished recording cannot be prepared again from here.
        val state = UnsupportedOperationException("Cannot create audio file from the audio done state ")
        Timber.e(state)
        throw state
    }
}
