/*
 * Rx error consumer that logs each failed AudioPlayback notification through Timber; callers can
 * share the single instance.
 */
package app.audio

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class AudioPlaybackErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "Failed to notify for AudioPlayback")
    }

    companion object {
        @JvmField
        val instance = AudioPlaybackErrorLogger()
    }
}
