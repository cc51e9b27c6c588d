/*
 * Stores the outcome of a signature edit screen and then lets the activity rotate freely again. On
 * completion, pending photo files of the previous signature are deleted before the new value and
 * its JSON replace it. Each of the three callbacks publishes the field update first and then calls
 * restoreOrientation.
 */
package app.completion3

import app.files2.FileUtils
import app.taskedit.CompletableEditFragment
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import com.obmevia.sightplanmobile.feature.assignment.completion.TaskEditCompleteListener
import timber.log.Timber

class SignatureEditListener(val formField: FormField, val controller: TaskCompletionController) : TaskEditCompleteListener {
  override fun taskEditCancelled(source: CompletableEditFragment) {
    TaskCompletionController.publishFieldUpdate(formField, controller)
    controller.restoreOrientation()
  }

  override fun taskEditComplete(source: CompletableEditFragment) {
    val json = source.toJson()

    val oldSignature = formField.inputValue as? FormFieldInputValue.Signature
    val newSignature = json?.let { FormFieldInputValue.Signature.fromJSON(it) }

    Timber.v("Old signature = $oldSignature, New signature = $newSignature")
    // Only pending photos of the old value are deleted; other photo types are left in place.
    // Example: with two old attachments of which one is pending, only that one's four quality
    // paths are deleted.
    if (oldSignature != null && oldSignature.attachmentMediaDataList?.isNotEmpty() == true) {
      //There were previous attachments; clean them up

      oldSignature.attachmentMediaDataList.forEach {
        val actualPhoto = it.photo
        if (actualPhoto is PendingAttachmentPhotos) {
          FileUtils.deleteFiles(
              actualPhoto.originalQualityPath, actualPhoto.fullQualityPath, actualPhoto.previewQualityPath,
              actualPhoto.thumbnailQualityPath)
        }
      }
    }

    // A null JSON clears both the signature and valueHolder.
    formField.inputValue = newSignature
    formField.valueHolder = json

    TaskCompletionController.publishFieldUpdate(formField, controller)
    controller.restoreOrientation()
  }

  override fun taskEditError(e: Throwable) {
    TaskCompletionController.publishFieldUpdate(formField, controller)
    controller.restoreOrientation()
  }
}
