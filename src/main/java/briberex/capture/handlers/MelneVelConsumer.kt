package briberex.capture.handlers

import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.capture.MelneVelRatingCaptureActivity
import io.reactivex.rxjava3.functions.Consumer
import java.io.File
import java.util.ArrayList
import timber.log.Timber

/**
 * Consumes the results of the Rx work started by [MelneVelRatingCaptureActivity].
 *
 * @param activity The MelneVelRatingCaptureActivity instance requesting the consumer action.
 * @param mode The behavior mode for this consumer: 0 for the loaded attachments, 1 for an
 * error while loading them, any other value for a temporary crop file.
 */
class MelneVelConsumer(
    private val activity: MelneVelRatingCaptureActivity,
    private val mode: Int
) : Consumer<Any> {
    override fun accept(t: Any) {
        when (mode) {
            0 -> { // attachments loaded
                // Unchecked cast: mode 0 must only receive lists of AttachmentMediaData.
                val attachmentMediaDataList = t as List<AttachmentMediaData>
                // Only a non-empty result replaces the activity's list. An empty one keeps the
                // current list, passes it to the gallery preview and moves the camera to its idle
                // state.
                if (attachmentMediaDataList.isNotEmpty()) {
                    activity.attachmentMediaDataList = ArrayList(attachmentMediaDataList)
                    activity.restoreGalleryPreview()
                } else {
                    activity.cameraViewBinding.cameraView.setInitialGalleryPreviewViewData(
                        activity.attachmentMediaDataList
                    )
                    activity.cameraStateController.transitionTo(activity.cameraStateController.idleState)
                }
            }

            1 -> { // loading the attachments failed
                val throwable: Throwable = t as Throwable
                // The failure is both logged and shown to the user.
                Timber.e(throwable, "Failed to build attachment list")
                activity.showErrorToast()
            }

            else -> { // tempCropFile
                // Any mode other than 0 or 1 expects a File here; any other type throws
                // ClassCastException.
                val file: File = t as File
                activity.cameraViewBinding.cameraView.handleFinalExternalProcessPhotoManipulation(
                    file.absolutePath
                )
            }
        }
    }
}
