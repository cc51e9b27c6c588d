/*
 * Base Parcelable photo attachment tagged with an AttachmentState. Its overridable members default
 * to an empty, unusable photo: not valid, not finalized, blank request builders, an empty
 * thumbnail Uri and a NOT_SET location.
 */
package com.obmevia.sightplanlib.model.task.creation

import android.net.Uri
import android.os.Parcelable
import app.remotefetch.ImageRequestBuilder
import java.io.File
import kotlinx.parcelize.Parcelize

@Parcelize
open class AttachmentPhotos
constructor(val state: AttachmentState)
    : Parcelable {

    open fun delete() {}

    open val thumbnailFileUri: Uri? get() = Uri.EMPTY

    open val isValid: Boolean
        get() = false

    open val isFinalized: Boolean
        get() = false

    open val paramsForDisplay : ImageRequestBuilder get() = ImageRequestBuilder()

    open val thumbnailParams : ImageRequestBuilder get() = ImageRequestBuilder()

    open val previewParamsForDisplay : ImageRequestBuilder get() = ImageRequestBuilder()

    open val photoGeoLocation : SPLongLat get() = SPLongLat.NOT_SET

    // A null path is invalid; otherwise the result reflects whether the file exists at the moment
    // of the call.
    fun fileIsValid(filePath: String?): Boolean {
        return filePath != null && File(filePath).exists()
    }
}
