/*
 * Base for video attachments that holds their state; by default it is invalid, not finalized and
 * has nothing to delete until a subclass overrides these.
 */
package com.obmevia.sightplanlib.model.task

import android.os.Parcelable
import com.obmevia.sightplanlib.model.task.creation.AttachmentState
import kotlinx.parcelize.Parcelize
import java.io.File

@Parcelize
open class AttachmentVideo(val state: AttachmentState) : Parcelable {

    open val isValid: Boolean
        get() = false

    open val isFinalized: Boolean
        get() = false

    open fun delete() {}

    /**
     * True only for a non-null path that names an existing file.
     */
    fun fileIsValid(filePath: String?) = filePath != null && File(filePath).exists()
}
