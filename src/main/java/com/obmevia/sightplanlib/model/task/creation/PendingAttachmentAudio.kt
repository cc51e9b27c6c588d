/*
 * Audio attachment backed only by a local file path, always in PENDING state. It is valid while
 * that file exists, exposes the file as a Uri and has no audioAttachment.
 */
package com.obmevia.sightplanlib.model.task.creation

import android.net.Uri
import android.os.Parcelable
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment
import java.io.File
import kotlinx.android.parcel.Parcelize

//if file is pending, meaning it is still in filesystem
@Parcelize
data class PendingAttachmentAudio(val filePath: String) : AttachmentAudio(AttachmentState.PENDING),
                                                          Parcelable {

    override val isValid: Boolean
        get() = fileIsValid(filePath)

    /**
     * Checks existence first, so deleting an already removed file does nothing.
     */
    override fun delete() {
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
        }
    }

    override val audioAttachment: SPAudioAttachment?
        get() = null

    override val audioUri: Uri? get() {
        return Uri.fromFile(File(filePath))
    }
}
