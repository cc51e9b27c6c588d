/*
 * Dispatches the capture activity's button clicks on a mode number fixed at construction: back,
 * capture, delete, photo edit, returning to the camera preview, and picking an image from the
 * gallery. Each branch reads the activity's camera state controller, attachment list, current
 * attachment or edit tracker, then calls back into the activity. The delete branch does not delete
 * anything itself. It opens a confirmation alert whose positive button passes the work to
 * DeletePhotoDialogListener in mode 0.
 */
package briberex.capture.handlers

import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.ContextThemeWrapper
import app.bindings.ActivityLifecycleHandler
import app.camera.CameraInitialState
import app.camera.PreviewState
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.task.creation.AttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.AttachmentState
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.capture.MelneVelRatingCaptureActivity
import dialog.AlertConfig

/**
 * Handles the button clicks of [MelneVelRatingCaptureActivity].
 *
 * @param activity The MelneVelRatingCaptureActivity instance the clicks belong to.
 * @param mode Selects the button: 0 back, 1 capture, 2 delete, 3 edit photo,
 * 4 camera preview, any other value the photo picker.
 */
class RapidCaptureClickListener(
    private val activity: MelneVelRatingCaptureActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> { // back
                // The dialog appears when leaving would drop work. In edit mode that means any
                // change recorded by the tracker; outside edit mode it means any captured photo.
                // For example, outside edit mode with two photos the dialog is shown, and with
                // none the screen is left directly.
                if (activity.inEditMode && activity.editTracker.changeMap.isNotEmpty() ||
                    !activity.inEditMode && activity.attachmentMediaDataList.isNotEmpty()
                ) {
                    activity.showPermissionDialog()
                } else {
                    activity.onBackPressed()
                }
            }

            1 -> { // capture
                val currentState = activity.cameraStateController.currentState
                // Capture is skipped in PreviewState; any other current state is handed to the
                // camera view.
                if (currentState !is PreviewState) {
                    activity.cameraViewBinding.cameraView.capture(
                        currentState
                    )
                }
            }

            2 -> { // ask before deleting the current photo
                UiHelpers.showConfiguredAlert(
                    AlertConfig().apply {
                        titleResId = R.string.rapid_capture_click_listener_title_res_id
                        iconResId = R.string.rapid_capture_click_listener_icon_res_id
                        neutralResId = R.string.rapid_capture_click_listener_neutral_res_id
                        context = ContextThemeWrapper(activity, R.style.RapidCaptureClickListenerContextThemeWrapper)
                        // In this config only the positive button gets a listener, so deletion
                        // runs only when that button is pressed.
                        positiveListener = DeletePhotoDialogListener(activity, 0)
                        positiveResId = R.string.rapid_capture_click_listener_positive_res_id
                    }
                )
            }

            3 -> { // open the photo editor
                val currentPhoto: AttachmentPhotos? = activity.currentAttachment?.photo
                // When there is no current photo, or its state is neither REMOTE nor PENDING, the
                // click has no effect.
                when (currentPhoto?.state) {
                    // A remote photo is first converted to a pending one and stored on the current
                    // attachment. The tracker records this as a photo add for that attachment's
                    // UUID, and then the editor opens.
                    AttachmentState.REMOTE -> {
                        val newPhoto =
                            (currentPhoto as RemoteAttachmentPhotos).toPendingPhotos()
                        activity.currentAttachment?.photo = newPhoto
                        val attachmentMediaData = activity.currentAttachment
                        if (attachmentMediaData != null) {
                            activity.editTracker.onPhotoAddEvent(attachmentMediaData.attachmentUuid)
                        }
                        activity.openPhotoEditor(newPhoto)
                    }

                    AttachmentState.PENDING -> {
                        activity.openPhotoEditor(currentPhoto as PendingAttachmentPhotos)
                    }

                    else -> {
                        // do nothing
                    }
                }
            }

            4 -> { // camera preview
                val cameraStateController = activity.cameraStateController
                // Returning to the preview is skipped when the camera is already previewing.
                if (!cameraStateController.isPreviewing()) {
                    activity.showCameraPreview()
                }
            }

            else -> { // pick a photo from the gallery
                // The picker opens only while previewing or in CameraInitialState; in any other
                // state the click is ignored.
                if (activity.cameraStateController.isPreviewing() ||
                    activity.cameraStateController.currentState is CameraInitialState
                ) {
                    // The biometrics screen skip event is posted before the picker is launched.
                    ActivityLifecycleHandler.getInstance().postBiometricsScreenSkipEvent()
                    val pickVisualMediaRequest =
                        PickVisualMediaRequest(
                            mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly
                        )
                    // The request limits the picker to images only.
                    activity.pickMediaLauncher.launch(pickVisualMediaRequest)
                }
            }
        }
    }
}
