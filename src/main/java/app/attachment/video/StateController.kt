package app.attachment.video

import app.databinding.CameraPreviewBinding
import com.obmevia.sightplanmobile.feature.assignment.completion.video.TaskCompletionVideoStateListener

/** The video screen's states go by the name its listener uses too. */
typealias TaskCompletionVideoState = VideoCaptureState

/**
 * Holds the task completion video screen's states and moves between them: the old state's onExit,
 * the new state's onEnter, then the listener shows the new state's title. Starts in the idle state.
 */
class StateController(binding: CameraPreviewBinding, private val listener: TaskCompletionVideoStateListener) {
    val idleState: VideoCaptureState = TaskCompletionVideoIdleState(binding)
    val recordingState: VideoCaptureState = TaskCompletionVideoRecordingState(binding)
    val recordingProcessingState: VideoCaptureState = TaskCompletionVideoRecordingProcessingState(binding)
    val playbackState: VideoCaptureState = TaskCompletionVideoPlaybackState(binding)
    val playingState: VideoCaptureState = TaskCompletionVideoPlayingState(binding)
    val playbackProcessingState: VideoCaptureState = TaskCompletionVideoPlaybackProcessingState(binding)

    var currentState: VideoCaptureState = idleState
        private set

    init {
        idleState.onEnter()
        listener.updateToolbarTitle(idleState)
    }

    fun transitionTo(next: VideoCaptureState) {
        currentState.onExit()
        currentState = next
        next.onEnter()
        listener.updateToolbarTitle(next)
    }
}
