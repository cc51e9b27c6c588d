/*
 * Signals an upload step failure, carrying its message and LevelBase result through the shared
 * base class.
 */
package com.obmevia.sightplanmobile.shared.attachment.uploads.foreground.exceptions

import androidx.annotation.Keep
import app.level.LevelBase

@Keep
class SuccessStatusStateException(
    message: String?,
    result: LevelBase
) : AttachmentUploadStateException(message, result)
