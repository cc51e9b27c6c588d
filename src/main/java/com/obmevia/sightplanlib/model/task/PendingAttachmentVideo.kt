/*
 * Video attachment in the pending state, backed by a local file path; it is valid only while that
 * file exists.
 */
package com.obmevia.sightplanlib.model.task

import android.os.Parcelable
import com.obmevia.sightplanlib.model.task.creation.AttachmentState
import java.io.File
import kotlin.jvm.JvmStatic

class PendingAttachmentVideo(val originalQualityPath: String?) :
    AttachmentVideo(AttachmentState.PENDING), Parcelable {

    override val isValid: Boolean
        get() = fileIsValid(originalQualityPath)

    /**
     * Finalized only means a path was set; the file may still be missing, which isValid checks.
     */
    override val isFinalized: Boolean
        get() = originalQualityPath != null

    override fun delete() {
        // The result of the file deletion is ignored, and a null path does nothing.
        if (originalQualityPath != null) File(originalQualityPath).delete()
    }

    companion object {
        @JvmStatic
        fun create(originalQualityPath: String?): PendingAttachmentVideo {
            return PendingAttachmentVideo(originalQualityPath)
        }
    }
}
