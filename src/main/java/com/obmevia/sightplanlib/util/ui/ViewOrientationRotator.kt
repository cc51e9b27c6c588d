package com.obmevia.sightplanlib.util.ui

import android.view.OrientationEventListener
import android.view.View

/**
 * Turns [view] to the device's snapped quarter turn, as OrientationRotatingImageView does for
 * itself. The owner enables and disables [orientationEventListener].
 */
class ViewOrientationRotator(private val view: View) {

    /** The last accepted raw angle; angles within 10 degrees of it are ignored as jitter. */
    private var targetRotation = 0

    /** The current quarter turn, 0 to 3. */
    private var currentRotation = 0

    // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL.
    val orientationEventListener: OrientationEventListener = object : OrientationEventListener(view.context, 3) {
        override fun onOrientationChanged(orientation: Int) {
            if (orientation < 0 || Math.abs(orientation - targetRotation) < 10) {
                return
            }
            // Snap the reversed angle to one of four quarter turns
            val reversed = 360 - orientation
            val snapped = when {
                reversed in 46..135 -> 1
                reversed in 136..225 -> 2
                reversed in 226..315 -> 3
                else -> 0
            }
            if (snapped == currentRotation) {
                return
            }
            targetRotation = orientation
            currentRotation = snapped
            // The shortest way from the view's rotation to the snapped quarter.
            val start = view.rotation
            var delta = (snapped * 90 - start) % 360
            if (delta > 180) delta -= 360
            if (delta < -180) delta += 360
            view.animate().cancel()
            view.animate()
                .rotation(start + delta)
                .setDuration(view.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                .start()
        }
    }
}
