/*
 * Logs each MediaPlayer error and releases the owner; returning true marks the error handled, so
 * the completion listener is not also called.
 */
package app.playback

import android.media.MediaPlayer
import timber.log.Timber

/**
 * Listener class to receive errors from MediaPlayer.
 */
internal class PlayerErrorListener(val owner: SourceWrapper) : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        Timber.e("MediaPlayer error -> $player, $what, $extra")
        owner.release()
        return true
    }
}
