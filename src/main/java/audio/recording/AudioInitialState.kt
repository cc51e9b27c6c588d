/*
 * Drives the audio panel before anything is recorded: entering it shows a tinted mic button and a
 * tap-to-record prompt, and a tap hands control to the controller's recording state. Colours are
 * resolved once when the state is built, from the binding's context. It is the only state here
 * whose createAudioFile prepares the recorder instead of throwing UnsupportedOperationException.
 */
package audio.recording

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.R
import app.databinding.CameraBinding
import app.media2.AudioRecordingController
import timber.log.Timber

/**
 * Represents the state of the UI where the user has not recorded any audio yet.
 *
 * @property binding instance of [CameraBinding]
 * @property audioRecorder instance of [AudioRecordingController]
 * @property controller instance of [AudioRecordController]
 */
class AudioInitialState(
    binding: CameraBinding,
    audioRecorder: AudioRecordingController,
    controller: AudioRecordController
) : AudioState(binding, audioRecorder, controller) {
    /**
     * Used for the prompt text and, through initialTint, as the button's background tint, so the
     * two always match.
     */
    private val initialTextColor: Int = ContextCompat.getColor(binding.root.context, R.color.text_color_voice_over_screen)
    private val initialIconColor: Int = ContextCompat.getColor(binding.root.context, android.R.color.white)
    private val initialTint: ColorStateList = ColorStateList.valueOf(initialTextColor)

    override fun onButtonClicked() {
        controller.changeState(controller.recordingState)
    }

    override fun enterState() {
        Timber.v("Entering audio view initial state.")
        val backgroundDrawable = ContextCompat.getDrawable(binding.root.context, R.drawable.ic_mic)
        backgroundDrawable?.let {
            DrawableCompat.setTint(DrawableCompat.wrap(backgroundDrawable), initialIconColor)
        }
        // A null drawable from getDrawable is still passed on, which leaves the button without an
        // image.
        binding.galleryButton.setImageDrawable(backgroundDrawable)
        binding.galleryButton.backgroundTintList = initialTint
        // Set the text color
        binding.statusView.setTextColor(initialTextColor)
        binding.statusView.setText(R.string.tap_to_record_audio)
    }

    override fun leaveState() {
        binding.statusView.setTextColor(initialTextColor)
        Timber.v("Leaving audio view initial state.")
    }

    override fun createAudioFile(outputFile: String) : Boolean = audioRecorder.prepareRecorder(outputFile)
}
