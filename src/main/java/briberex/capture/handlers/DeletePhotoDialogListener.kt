/*
 * Handles a dialog button for the capture activity. In mode 0 it removes the activity's current
 * attachment from its list, reports the deletion to the edit tracker, refreshes the gallery
 * preview and then chooses what to show next. In any other mode it runs the activity's back
 * navigation. It reads and writes the activity's list and current attachment directly.
 */
package briberex.capture.handlers

import android.content.DialogInterface
import androidx.compose.foundation.text.contextmenu.internal.FormatUtils
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.capture.MelneVelRatingCaptureActivity

/**
 * Handles the dialog buttons of [MelneVelRatingCaptureActivity].
 *
 * @param activity The MelneVelRatingCaptureActivity instance requesting dialog handling.
 * @param mode The behavior mode for this listener: 0 deletes the current photo, any other
 * value leaves the screen.
 */
class DeletePhotoDialogListener(
    private val activity: MelneVelRatingCaptureActivity,
    private val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> { // delete the current photo
                // The index and size are read before the removal because getPositionToSelect needs
                // the deleted photo's position and the count as they were before it left the list.
                val currentItemIndexInAttachmentMediaDataList = activity.attachmentMediaDataList
                    .indexOf(activity.currentAttachment)
                val totalPhotosBeforeDeleting = activity.attachmentMediaDataList.size
                activity.attachmentMediaDataList.remove(activity.currentAttachment)
                // The current attachment is still the removed item at this point and is only
                // replaced further down, so the tracker gets the deleted photo's UUID; when it is
                // null, nothing is tracked.
                activity.currentAttachment?.let { currentAttachment ->
                    activity.editTracker.onPhotoDeleteEvent(
                        currentAttachment.attachmentUuid
                    )
                }
                activity.cameraViewBinding.cameraView.updateGalleryPreviewView()
                // With no photos left, the screen goes back to the live camera preview instead of
                // picking a next photo.
                if (activity.attachmentMediaDataList.isEmpty()) {
                    activity.showCameraPreview()
                } else {
                    val nextItemPositionToBeSelected = activity.cameraViewBinding.cameraView
                        .getPositionToSelect(
                            currentItemIndexInAttachmentMediaDataList, totalPhotosBeforeDeleting
                        )
                    activity.cameraViewBinding.cameraView.updateGalleryPreviewSelection(
                        false, nextItemPositionToBeSelected
                    )
                    val nextAttachment =
                        FormatUtils.elementFromEnd(1, activity.attachmentMediaDataList) as AttachmentMediaData?
                    activity.currentAttachment = nextAttachment
                    if (nextAttachment != null) {
                        activity.showPhotoForDisplay(nextAttachment.photoForDisplay)
                    }
                }
                // Saving is enabled only while at least one photo remains.
                activity.setSaveMenuItemEnabled(activity.attachmentMediaDataList.isNotEmpty())
            }

            else -> { // leave the screen
                activity.onBackPressed()
            }
        }
    }
}
