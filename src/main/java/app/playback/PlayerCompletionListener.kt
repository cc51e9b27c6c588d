/*
 * Marks the owning SourceWrapper completed when playback finishes, stops its progress polling,
 * publishes a final progress with position equal to duration, then emits a Stopped state.
 */
package app.playback

import android.media.MediaPlayer
import timber.log.Timber

/**
 * Listener class to use when media playback is complete.
 */
internal class PlayerCompletionListener(private val owner: SourceWrapper) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        owner.isCompleted = true
        owner.progressSubscription?.dispose()

        val progress = try {
            owner.player.duration
        } catch (e: IllegalStateException) {
            Timber.e("Could not get MediaPlayer duration")
            0
        }

        // Both values are the duration, so observers see full progress, for example 5000 gives
        // (5000, 5000); an unreadable duration gives (0, 0).
        owner.progressProcessor.onNext(ActivePlaybackData(progress, progress))
        owner.currentState.audioState = PlaybackState.Stopped
        owner.stateProcessor.onNext(owner.currentState)
    }
}
