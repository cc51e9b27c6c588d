/*
 * Base exception for upload steps, pairing an error message with the step's LevelBase result.
 */
package com.obmevia.sightplanmobile.shared.attachment.uploads.foreground.exceptions

import androidx.annotation.Keep
import app.level.LevelBase

@Keep
open class AttachmentUploadStateException(
    message: String?,
    val result: LevelBase
) : Exception(message)
