/*
 * Routes preview touches by mode: 0 feeds the scale detector and handles tap-to-focus for a
 * ScannerFragment, 1 delegates to TaskCreationScanController, and any other value delegates to
 * BaseCameraView, each casting receiver to the type that mode expects.
 */
package app.scan

import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.camera.core.FocusMeteringAction
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationScanController
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.BaseCameraView

// mode selects which screen's touch handling runs on the given receiver.
class ScannerTouchListener(
    val scaleGestureDetector: ScaleGestureDetector,
    val receiver: Any,
    val mode: Int
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        return when (mode) {
            0 -> onPreviewTouch(v, event)
            1 -> TaskCreationScanController.onPreviewTouch(
                scaleGestureDetector,
                receiver as TaskCreationScanController,
                v,
                event
            )
            else -> BaseCameraView.onPreviewTouchForFocus(scaleGestureDetector, receiver as BaseCameraView, v, event)
        }
    }

    private fun onPreviewTouch(v: View?, event: MotionEvent): Boolean {
        val scannerFragment = receiver as ScannerFragment
        v!!.performClick()
        scaleGestureDetector.onTouchEvent(event)

        // A lifted finger, including the last one ending a pinch, recenters the feedback circle on
        // the touch and requests focus there.
        if (event.action == MotionEvent.ACTION_UP) {
            scannerFragment.visualFeedbackCircle.apply {
                val circleOffsetX = width / 2
                val circleOffsetY = height / 2
                // Shifting by half the size centers the circle on the touch: a 100-pixel-wide
                // circle tapped at x=300 gets translationX 250.
                translationX = event.x - circleOffsetX
                translationY = event.y - circleOffsetY
                animatorSet.apply {
                    cancel()
                    start()
                }
            }

            val factory = scannerFragment.binding!!.previewView.meteringPointFactory
            val point = factory.createPoint(event.x, event.y)
            val action = FocusMeteringAction.Builder(point).build()
            scannerFragment.cameraControl.startFocusAndMetering(action)
        }

        // Consuming every event, including ACTION_DOWN, keeps the gesture's later events coming to
        // this listener.
        return true
    }

}
