/*
 * Receives the fragment's Rx results and routes them on the mode number set at construction: a
 * loaded attachment list, a load error, or a processed photo file whose absolute path goes to the
 * camera view. Each mode casts the incoming value to the type it expects.
 */
package completion.photo.handlers

import android.widget.Toast
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanmobile.feature.assignment.completion.photo.TaskCompletionPhotoFragment
import io.reactivex.rxjava3.functions.Consumer
import java.io.File
import timber.log.Timber

/**
 * Rx consumer of [TaskCompletionPhotoFragment]: mode 0 receives the loaded attachments,
 * mode 1 an error, any other mode a processed photo file.
 */
class TaskCompletionPhotoConsumer(
    private val fragment: TaskCompletionPhotoFragment, private val mode: Int
) : Consumer<Any> {
    override fun accept(t: Any) {
        when (mode) {
            0 -> {
                val attachmentMediaDataList: List<AttachmentMediaData> =
                    t as List<AttachmentMediaData>
                // The list is copied and stored even when it is empty, so an empty result also
                // replaces any earlier list.
                fragment.mediaDataList = ArrayList(attachmentMediaDataList)
                if (attachmentMediaDataList.isNotEmpty()) {
                    fragment.loadGalleryPreview()
                } else {
                    fragment.showCaptureState()
                }
            }

            1 -> {
                val throwable: Throwable = t as Throwable
                // The user only sees a generic toast, while the full error goes to the log.
                Toast.makeText(
                    fragment.requireContext(), "Something went wrong. Please try again.",
                    Toast.LENGTH_SHORT
                ).show()
                Timber.e(throwable)
            }

            else -> {
                val file: File = t as File
                fragment.cameraViewBinding.cameraView.handleFinalExternalProcessPhotoManipulation(
                    file.absolutePath
                )
            }
        }
    }
}
