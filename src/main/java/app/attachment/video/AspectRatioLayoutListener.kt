/*
 * Whenever the view tree lays out a visible preview, reduces the preview's measured width and
 * height by their greatest common divisor and writes the reduced pair into its ConstraintLayout
 * dimension ratio.
 */
package app.attachment.video

import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import java.math.BigInteger

class AspectRatioLayoutListener(private val fragment: VideoAttachmentFragment) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Setup the aspect ratio of the preview
        if (fragment.fragmentBinding.previewView.visibility == View.VISIBLE) {
            val cameraPreviewWidth = fragment.fragmentBinding.previewView.width
            val cameraPreviewHeight = fragment.fragmentBinding.previewView.height
            // For a 1920x1080 preview the gcd is 120, so the ratio written below is "16:9".
            val previewGcf = BigInteger(cameraPreviewWidth.toString())
                    .gcd(BigInteger(cameraPreviewHeight.toString()))

            // Both dimensions are zero before the view is measured, which gives a zero gcd;
            // skipping that case avoids dividing by zero.
            if (previewGcf != BigInteger.ZERO)
                (fragment.fragmentBinding.previewView.layoutParams as ConstraintLayout.LayoutParams)
                        .dimensionRatio = "${cameraPreviewWidth / previewGcf.toInt()}:${cameraPreviewHeight / previewGcf.toInt()}"
        }
    }
}
