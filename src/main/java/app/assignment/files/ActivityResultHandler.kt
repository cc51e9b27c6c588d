/*
 * Routes each launcher's result to an upload call on the owning fragment's viewModel, with
 * caseIndex choosing the cast: 0 for one nullable Uri, 1 for a list of Uris, and any other index
 * for the camera's Boolean. A null Uri, such as one from a cancelled picker, is skipped.
 */
package app.assignment.files

import android.net.Uri
import androidx.activity.result.ActivityResultCallback

import timber.log.Timber

class ActivityResultHandler<O>(
    private val owner: AbstractFileAttachmentFragment,
    private val caseIndex: Int
) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        when (caseIndex) {
            0 -> {
                val uri = result as Uri?
                uri?.let {
                    owner.viewModel.uploadUri(it, owner.assignmentId)
                }
            }
            1 -> {
                val uris = result as List<Uri?>
                uris.forEach { uri ->
                    uri?.let {
                        owner.viewModel.uploadUri(it, owner.assignmentId)
                    }
                }
            }
            else -> {
                result as Boolean
                if (result) {
                    owner.viewModel.uploadFile(owner.cameraFile, owner.assignmentId)
                } else {
                    // On false the capture file is deleted; a delete that fails, or a null
                    // cameraFile, is only logged.
                    if (owner.cameraFile?.delete() != true) {
                        Timber.e("Failed to delete camera file")
                    }
                }
            }
        }
    }
}
