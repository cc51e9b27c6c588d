/*
 * Runs when a clear prompt's button is pressed and wipes one field's value according to the code
 * it was built with: 0 for photos, 1 for audio, and any other value for a signature. Photo and
 * signature clears delete the four quality files of each pending attachment, and the audio clear
 * deletes its single file. Every branch then nulls inputValue and valueHolder, tells the adapter
 * the row changed and rechecks required fields. The button index which is not read.
 */
package app.completion3

import android.content.DialogInterface
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import app.files2.FileUtils
import java.io.File

class FieldClearListener(
    private val holder: FormFieldViewHolder,
    private val formField: FormField,
    private val action: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when(action) {
            0 -> {
                // The cast throws if inputValue is null or of another kind.
                val inputValue = formField.inputValue  as FormFieldInputValue.Photo
                inputValue.attachmentMediaDataList.forEach {
                    val photo = it.photo
                    // Only pending attachments have local files deleted. Other attachments are
                    // dropped from the field without touching any files.
                    if (photo is PendingAttachmentPhotos) {
                        FileUtils.deleteFiles(photo.originalQualityPath, photo.fullQualityPath, photo.previewQualityPath, photo.thumbnailQualityPath)
                    }
                }
                formField.inputValue = null
                formField.valueHolder = null
                holder.adapter.run {
                    // If the holder is no longer bound, adapterPosition is
                    // RecyclerView.NO_POSITION.
                    val pos = holder.adapterPosition
                    notifyItemChanged(pos)
                    checkRequiredFields()
                }
            }
            1 -> {
                val inputValue = formField.inputValue  as FormFieldInputValue.Audio
                val file = File(inputValue.audioFilePath)
                // A failed delete returns false, which is ignored, and the value is still cleared.
                file.delete()
                formField.inputValue = null
                formField.valueHolder = null
                holder.adapter.run {
                    val pos = holder.adapterPosition
                    notifyItemChanged(pos)
                    checkRequiredFields()
                }
            }
            else -> {
                // Every code other than 0 and 1 lands here.
                val inputValue = formField.inputValue  as FormFieldInputValue.Signature
                inputValue.attachmentMediaDataList.forEach {
                    val photo = it.photo
                    if (photo is PendingAttachmentPhotos) {
                        FileUtils.deleteFiles(photo.originalQualityPath, photo.fullQualityPath, photo.previewQualityPath, photo.thumbnailQualityPath)
                    }
                }
                formField.inputValue = null
                formField.valueHolder = null
                holder.adapter.run {
                    val pos = holder.adapterPosition
                    notifyItemChanged(pos)
                    checkRequiredFields()
                }
            }
        }
    }

}
