/*
 * Receives RxJava values for a scrubbing audio presenter and pushes them into the presenter and
 * its view, with the kind code deciding how each value is read. Kind 0 expects a WrapperState,
 * stores it on the presenter and refreshes the view from it. Any other kind expects a ready-made
 * Triple of view text.
 */
package app.audio2

import app.playback.PlaybackState
import app.playback.SourceWrapper
import app.playback.WrapperState
import com.obmevia.sightplanmobile.util.ui.audioscrubbing.ScrubbingAudioPresenter
import io.reactivex.rxjava3.functions.Consumer
import kotlin.Triple

class ScrubbingConsumer(private val controller: ScrubbingAudioPresenter, private val kind: Int) : Consumer<Any> {
    override fun accept(fromCache: Any) {
        when(kind) {
            0 -> {
                val wrapperState = fromCache as WrapperState
                controller.stateHolder = wrapperState
                if (wrapperState.audioState.ready()) {
                    // viewRef.get() can return null, and then the view call is skipped.
                    val viewRef = controller.viewRef.get()
                    viewRef?.post(AudioPlayerViewUpdater(viewRef, 3))
                } else {
                    val view = controller.viewRef.get()
                    view?.scheduleLayout()
                }
                if (wrapperState.audioState == PlaybackState.Playing) {
                    controller.notifyPaused()
                } else {
                    controller.notifyPlaying()
                    // The seek bar range and the time labels are refreshed only in this branch,
                    // from the wrapper's playback data.
                    val progress = SourceWrapper.getPlaybackData(wrapperState.sourceWrapper)
                    val audioDuration = progress.audioDuration
                    val view = controller.viewRef.get()
                    view?.setSeekBarMax(audioDuration)
                    controller.updateViews(controller.formatTimes(SourceWrapper.getPlaybackData(wrapperState.sourceWrapper)))
                }
            }
            else -> {
                controller.updateViews(fromCache as Triple<String, String, Int>)
            }
        }

    }
}
