/*
 * Advances the video fragment's playback position and progress bar from elapsed wall-clock time.
 * It reschedules itself on the fragment's handler until the recorded duration is passed, then
 * pauses playback.
 */
package app.attachment.video

import app.media2.AppDate
import java.util.concurrent.TimeUnit

class ProgressUpdateRunnable(private val fragment: VideoAttachmentFragment, private val startTime: Double) : Runnable {
    override fun run() {
        // calculate the new progress and current playback
        fragment.playbackPosition = (AppDate().time - startTime)
        // recordedDurationNanos must be set or !! throws.
        val durationMillis = TimeUnit.NANOSECONDS.toMillis(fragment.recordedDurationNanos!!).toDouble()
        // For example, 1500 ms elapsed of a 3,000,000,000 ns (3000 ms) recording gives a progress
        // of 0.5.
        val progress = fragment.playbackPosition / durationMillis
        fragment.mediaCaptureButton.setProgress(progress)

        // if it's not finished, keep updating. otherwise, clean up
        if (fragment.playbackPosition <= durationMillis)
            fragment.handler.postDelayed(this, 1)
        else {
            fragment.pausePlayback(false)
            fragment.handler.removeCallbacks(this)
        }
    }
}
