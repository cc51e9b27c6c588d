/*
 * Handles the video attachment screen's buttons, choosing the behaviour by an integer tag fixed at
 * construction. Delete and done first pause playback when the playing state is current. Delete
 * then removes the recorded file and moves the state controller to idle, while done moves it to
 * processing before saving. Tags other than 0 to 2 take the done branch.
 */
package app.attachment.video

import android.view.View
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import timber.log.Timber

class FragmentClickListener(private val fragment: VideoAttachmentFragment, private val listenerType: Int) : View.OnClickListener {

    companion object {
        const val BACK_BUTTON_TAG = 0
        const val TORCH_BUTTON_TAG = 1
        const val DELETE_BUTTON_TAG = 2
        const val DONE_BUTTON_TAG = 3
    }

    override fun onClick(view: View) {
        when (listenerType) {
            BACK_BUTTON_TAG -> {
                fragment.onBackPressed()
            }
            TORCH_BUTTON_TAG -> {
                // Without permissions the click only requests them and does not toggle the torch.
                if (fragment.hasPermissions())
                    fragment.toggleTorch()
                else
                    fragment.requestPermissions()
            }
            DELETE_BUTTON_TAG -> {
                // Playback is paused only when the playing state is current, and before the file
                // is deleted.
                if (fragment.stateController.currentState is TaskCompletionVideoPlayingState)
                    fragment.pausePlayback(false)

                // delete the physical video file
                val videoFile = fragment.videoUri?.path
                // A null videoUri passes a null path to deleteMediaFile.
                fragment.viewModel.deleteMediaFile(videoFile)

                // set state to Idle
                fragment.stateController.transitionTo(fragment.stateController.idleState as TaskCompletionVideoIdleState)
            }
            else -> {
                if (fragment.stateController.currentState is TaskCompletionVideoPlayingState)
                    fragment.pausePlayback(false)

                // The processing state is entered before saving. A failed save is logged and
                // reported without rethrowing, and the catch returns to the state held before saving.
                val stateBeforeSave = fragment.stateController.currentState
                fragment.stateController.transitionTo(fragment.stateController.playbackProcessingState as TaskCompletionVideoPlaybackProcessingState)
                try {
                    // When saving succeeds, no transition follows here, so the processing state
                    // stays current unless saveVideoAttachment changes it.
                    fragment.saveVideoAttachment()
                } catch (e: Exception) {
                    Timber.e(e, "Something went wrong saving the video.")
                    SPNonFatalExceptionLogger.logException(e)
                    fragment.stateController.transitionTo(stateBeforeSave)
                }
            }
        }
    }
}
