package app.task.completion

/**
 * The audio completion screen's view updater (TaskAudioCompletionFragment.uiHandler): [binding] is
 * the fragment whose views it drives. [updateViews] puts the capture button in the state the
 * recorders are in: playing, a recording that can be played, or nothing recorded yet (the done and
 * delete buttons check for themselves).
 */
class AudioCompletionViews(val binding: TaskAudioCompletionFragment) {

    fun updateViews() {
        val fragment = binding
        val recorder = fragment.completionRecorder
        val hasRecording = fragment.audioFilePath != null && (recorder?.duration ?: 0L) > 0L
        when {
            recorder != null && recorder.isPlaying -> fragment.captureButton?.showPlayingState()
            hasRecording -> fragment.captureButton?.showPlaybackState()
            else -> fragment.captureButton?.showIdleState()
        }
    }

    /** The recording was deleted: the capture button goes back to its idle (record) state. */
    fun showNoRecordingUi() {
        binding.captureButton?.showIdleState()
    }

    /** Playback is paused: the capture button shows the recording as playable again. */
    fun showPlaybackUi() {
        binding.captureButton?.showPlaybackState()
    }
}
