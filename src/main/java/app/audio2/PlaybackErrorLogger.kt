/*
 * Logs an RxJava error through Timber at error level, with the message picked by the kind code
 * fixed at construction.
 */
package app.audio2

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class PlaybackErrorLogger(private val kind: Int) : Consumer<Throwable> {
    override fun accept(fromCache: Throwable) {
        // Kind 0 gets the state message; every other kind, including 1, gets the timer message.
        when(kind) {
            0 -> Timber.e(fromCache, "MediaPlayer state recognition failed")
            else -> Timber.e(fromCache, "MediaPlayback timer update failed")
        }

    }

    companion object {
        @JvmField
        val stateLogger: PlaybackErrorLogger = PlaybackErrorLogger(0)

        @JvmField
        val timerLogger: PlaybackErrorLogger = PlaybackErrorLogger(1)
    }
}
