/*
 * Routes a click to one callback on the button view's listener, chosen by action code: 0 record, 1
 * stop, 2 pause, any other value play. Nothing happens while that listener is null.
 */
package app.capture.ui

import android.view.View
import com.obmevia.sightplanmobile.feature.assignment.completion.mediaCapture.MediaCaptureButtonView

internal class MediaCaptureButtonClickListener(
    val buttonView: MediaCaptureButtonView,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> buttonView.mediaCaptureButtonListener?.onRecordClick()
            1 -> buttonView.mediaCaptureButtonListener?.onStopClick()
            2 -> buttonView.mediaCaptureButtonListener?.onPauseClick()
            else -> buttonView.mediaCaptureButtonListener?.onPlayClick()
        }
    }
}
