/*
 * Wraps one MediaPlayer and publishes its state and progress through two BehaviorProcessors, so
 * new subscribers get the last value and slow ones only the latest. play() starts the player and a
 * 16 ms poll that pushes getProgress() into the progress stream. The completion and error
 * listeners work on the same public fields and call release(). getProgress() and release() touch
 * the player only while isLoaded is true, and release() clears it.
 */
package app.playback

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import app.audio.AudioPlaybackErrorLogger
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.BehaviorProcessor
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Model class for a loaded audio data source.
 */
class SourceWrapper(val context: Context) {
    @JvmField var player: MediaPlayer = MediaPlayer()
    /**
     * Reused and mutated by getProgress(), so every progress emission is this same object; while
     * not loaded it keeps its last values.
     */
    private val progress: ActivePlaybackData = ActivePlaybackData(0, 0)
    @JvmField val stateProcessor: BehaviorProcessor<WrapperState> = BehaviorProcessor.create()
    @JvmField val progressProcessor: BehaviorProcessor<ActivePlaybackData> = BehaviorProcessor.create()

    /**
     * Set by play(). It is disposed before a new one is made, on completion and on release, so at
     * most one poll is running.
     */
    @JvmField var progressSubscription: Disposable? = null
    private var _sourceUri: Uri? = null

    /** The uri last loaded into the player (set by the caller once prepareAsync was started). */
    var currentUri: Uri?
        get() = _sourceUri
        set(value) { _sourceUri = value }
    @JvmField var currentState: WrapperState = WrapperState(this)

    @Volatile
    @JvmField var isCompleted: Boolean = false

    @Volatile
    var isLoaded: Boolean = false

    /**
     * Subscription point for observing player state.
     */
    val states: Flowable<WrapperState> = stateProcessor.onBackpressureLatest()

    /**
     * Subscription point for observing playback progress.
     */
    val progressUpdates: Flowable<ActivePlaybackData> = progressProcessor.onBackpressureLatest()

    /**
     * Resume playback.
     */
    fun play() {
        currentState.apply {
            if (audioState != PlaybackState.Playing) {
                audioState = try {
                    // Clears the completed flag before restarting a player that finished.
                    if (isCompleted) isCompleted = false
                    player.start()

                    progressSubscription?.dispose()
                    // Polls every 16 ms, about 60 times a second, on the interval's own scheduler.
                    progressSubscription = Flowable.interval(16L, TimeUnit.MILLISECONDS)
                        .map { getProgress() }
                        .subscribe(
                            { progressProcessor.onNext(it) },
                            AudioPlaybackErrorLogger.instance
                        )

                    PlaybackState.Playing
                } catch (e: IllegalStateException) {
                    Timber.e(e, "MediaPlay could not %s", "start")
                    // If start() throws, the poll setup is skipped and the state becomes NotReady.
                    PlaybackState.NotReady
                }

                currentState = this
                // Emits the same mutated instance, not a copy, so earlier receivers also see the
                // new audioState.
                stateProcessor.onNext(this)
            }
        }
    }

    /**
     * Seek to the specified position in the current audio.
     */
    fun seekTo(position: Int) {
        // Seeks are ignored while NotReady, as at first and after release(); Stopped still allows
        // seeking.
        if (currentState.audioState != PlaybackState.NotReady) {
            try {
                player.seekTo(position)
            } catch (e: IllegalStateException) {
                Timber.e(e, "MediaPlayer not ready to seek to $position")
                // After a failed seek, further seeks are blocked until play() succeeds.
                currentState.audioState = PlaybackState.NotReady
                stateProcessor.onNext(currentState)
            }
        }
    }

    /**
     * Get the playback progress.
     */
    fun getProgress(): ActivePlaybackData {
        // Before loading, returns the object unchanged, (0, 0) at first. Each read error sets only
        // its own field to 0.
        if (isLoaded) {
            progress.audioDuration = try {
                player.duration
            } catch (e: IllegalStateException) {
                Timber.e("Could not get MediaPlayer duration")
                0
            }

            progress.currentPosition = try {
                player.currentPosition
            } catch (e: IllegalStateException) {
                Timber.e("Could not get MediaPlayer position")
                0
            }
        }

        return progress
    }

    /**
     * Release media resources and reset the state.
     */
    fun release() {
        progressSubscription?.dispose()

        // stop() is tried only on a loaded player. If it fails, the error is logged and release()
        // still runs.
        if (isLoaded) {
            try {
                player.stop()
            } catch (e: IllegalStateException) {
                Timber.e(e, "$player -> Failed to release")
            }
            player.release()
        }

        isLoaded = false
        isCompleted = false
        // A fresh state starts NotReady, and emitting it shows the reset to observers.
        currentState = WrapperState(this)
        stateProcessor.onNext(currentState)
    }

    companion object {
        /** The source's current playback progress (position and duration). */
        @JvmStatic
        fun getPlaybackData(source: SourceWrapper): ActivePlaybackData = source.getProgress()

        @JvmStatic
        fun seekTo(source: SourceWrapper, position: Int) = source.seekTo(position)

        @JvmStatic
        fun play(source: SourceWrapper) = source.play()
    }
}
