/*
 * Task completion callback that releases a camera frame: mode 0 closes the ImageProxy directly,
 * and any other mode hands the proxy and finished task to TaskCreationScanController.
 */
package app.scan

import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationScanController

class ImageProxyCompleteListener<T>(
    val imageProxy: ImageProxy,
    val mode: Int
) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        when (mode) {
            0 -> {
                imageProxy.close()
            }
            else -> TaskCreationScanController.closeImageProxyOnComplete(imageProxy, task)
        }
    }
}
