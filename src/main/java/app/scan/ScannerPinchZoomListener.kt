package app.scan

import android.view.ScaleGestureDetector

class ScannerPinchZoomListener(val scannerFragment: ScannerFragment) :
    ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val cameraInfo = scannerFragment.cameraInfo
        // With no zoom state yet, the ratio falls back to 1, so the requested zoom is the scale
        // itself.
        val t = cameraInfo.zoomState.value?.zoomRatio ?: 1.0f

        val cameraControl = scannerFragment.cameraControl
        val scale = detector.scaleFactor
        // The new ratio is the current ratio multiplied by the pinch factor. For example, 2.0 ×
        // 1.1 gives 2.2.
        cameraControl.setZoomRatio(t * scale)
        return true
    }
}
