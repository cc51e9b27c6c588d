/*
 * Feeds each CameraX analysis frame to the fragment's ML Kit barcode scanner and routes the
 * outcome back to that fragment: barcodes go to its onSuccess, and errors pass through onFailure
 * here, which logs and forwards them.
 */
package app.scan

import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.OnFailureListener
import com.google.mlkit.vision.common.InputImage
import timber.log.Timber

class BarcodeImageAnalyzer(val scannerFragment: ScannerFragment) : ImageAnalysis.Analyzer, OnFailureListener {

    @OptIn(markerClass = [ExperimentalGetImage::class])
    override fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image!!
        val inputImage = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)

        // Mode 0 of the complete listener closes the proxy after success or failure, freeing the
        // frame so CameraX can deliver the next one.
        scannerFragment.barcodeScanner
            .process(inputImage)
            .addOnSuccessListener { barcodes -> scannerFragment.onSuccess(barcodes) }
            .addOnFailureListener(this)
            .addOnCompleteListener(ImageProxyCompleteListener(imageProxy, 0))
    }

    override fun onFailure(e: Exception) {
        Timber.e(e.message ?: e.toString(), "CameraX. Use case Scan message.")
        scannerFragment.onFailure(e)
    }
}
