/*
 * Base class for the audio panel's states: AudioRecordController.changeState calls leaveState on
 * the current state and then enterState on the next. Subclasses share the binding, the recorder
 * and the controller, plus colours resolved once at construction.
 */
package audio.recording

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import app.R
import app.databinding.CameraBinding
import app.media2.AudioRecordingController

/**
 * Abstract class for delegation used by the different Audio states
 */
abstract class AudioState(
    protected val binding: CameraBinding,
    protected val audioRecorder: AudioRecordingController,
    protected val controller: AudioRecordController
) {
    val buttonTint: ColorStateList =
        ColorStateList.valueOf(ContextCompat.getColor(binding.root.context, R.color.main_accent))
    val textColor: Int = ContextCompat.getColor(binding.root.context, R.color.text_color_white)


    abstract fun onButtonClicked()

    abstract fun enterState()

    abstract fun leaveState()

    /**
     * The done state overrides this to delete the recorded file and reset the recorder.
     */
    open fun reset() {
        // Does nothing by default
    }

    abstract fun createAudioFile(outputFile: String): Boolean
}
