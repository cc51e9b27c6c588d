/*
 * Reacts to a MediaPlayer finishing preparation, for one of two owners picked by listenerType. For
 * the video fragment, it starts progress updates once if a playback start is pending. Any other
 * listenerType casts the owner to SourceWrapper, marks it loaded, derives a PlaybackState from the
 * player, writes it into currentState and emits that state through stateProcessor.
 */
package app.attachment.video

import android.media.MediaPlayer
import app.playback.PlaybackState
import app.playback.SourceWrapper
import timber.log.Timber

class MediaPreparedListener(private val fragmentInstance: Any, private val listenerType: Int) : MediaPlayer.OnPreparedListener {

    companion object {
        const val CAMERA_LISTENER = 0
        const val VIDEOCELL_LISTENER = 1
    }

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        when (listenerType) {
            CAMERA_LISTENER -> {
                with(fragmentInstance as VideoAttachmentFragment) {
                    // playbackStarting is cleared after starting, so a later onPrepared does not
                    // start a second set of progress updates.
                    if (playbackStarting) {
                        startProgressUpdates()
                        playbackStarting = false
                    }
                }
            }
            else -> {
                (fragmentInstance as SourceWrapper).apply {
                    // This is set first because the state computation below reads isLoaded.
                    isLoaded = true

                    // Get the playback state
                    val newState = try {
                        when {
                            !isLoaded -> {
                                PlaybackState.NotReady
                            }
                            player.isPlaying -> {
                                PlaybackState.Playing
                            }
                            isCompleted -> {
                                PlaybackState.Stopped
                            }
                            else -> {
                                PlaybackState.Stopped
                            }
                        }
                    } catch (exception: IllegalStateException) {
                        Timber.e("Could not get MediaPlayer state")
                        PlaybackState.NotReady
                    }

                    // Update the states
                    currentState.apply {
                        audioState = newState
                        stateProcessor.onNext(this)
                    }
                }
            }
        }
    }
}
