/*
 * Signals an upload step failure, passing errorMessage and the LevelBase result to the shared base
 * class.
 */
package com.obmevia.sightplanmobile.shared.attachment.uploads.foreground.exceptions

import androidx.annotation.Keep
import app.level.LevelBase

@Keep
class UploadUrlStateException(
    errorMessage: String?,
    result: LevelBase
) : AttachmentUploadStateException(errorMessage, result)
