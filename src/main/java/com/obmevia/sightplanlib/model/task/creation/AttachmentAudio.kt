/*
 * Parcelable base for an audio attachment in a given state. The defaults describe no audio: an
 * empty URI, no attachment, never valid, and a delete that does nothing, all open for subclasses
 * to override.
 */
package com.obmevia.sightplanlib.model.task.creation

import android.net.Uri
import android.os.Parcelable
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment
import java.io.File
import kotlinx.parcelize.Parcelize

@Parcelize
open class AttachmentAudio(val state: AttachmentState) : Parcelable {
    open val audioUri: Uri?
        get() = Uri.EMPTY

    open val audioAttachment: SPAudioAttachment?
        get() = null

    open val isValid: Boolean
        get() = false

    open fun delete() {
    }

    /**
     * A path is valid only when it is non-null and a file exists there.
     */
    fun fileIsValid(filePath: String?): Boolean {
        return if (filePath == null)
            false
        else
            File(filePath).exists()
    }
}
