/*
 * Photo attachment held as up to four local files of different quality, plus a location. create()
 * fills only the original and thumbnail paths; the full and preview paths are vars left null for
 * later assignment, and isFinalized turns true once the full path is set. The display getters turn
 * the chosen path into a file Uri on a CENTER_CROP request builder, and delete() removes every
 * file whose path is set.
 */
package com.obmevia.sightplanlib.model.task.creation

import android.net.Uri
import android.os.Parcelable
import app.remotefetch.ImageRequestBuilder
import app.scaling.ScaleType
import java.io.File
import kotlinx.parcelize.Parcelize

@Parcelize
data class PendingAttachmentPhotos @JvmOverloads constructor(
    val originalQualityPath: String?,
    var fullQualityPath: String? = null,
    var previewQualityPath: String? = null,
    var thumbnailQualityPath: String?,
    val geoLocation: SPLongLat
) : AttachmentPhotos(AttachmentState.PENDING), Parcelable {

    /**
     * The original path is not checked, so an instance from create() stays invalid until the full
     * and preview files exist.
     */
    override val isValid: Boolean
        get() = fileIsValid(fullQualityPath) && fileIsValid(thumbnailQualityPath) && fileIsValid(
            previewQualityPath
        )

    /**
     * Only the presence of the path counts, not whether its file exists.
     */
    override val isFinalized: Boolean
        get() = fullQualityPath != null

    override fun delete() {
        originalQualityPath?.let { File(it).delete() }
        fullQualityPath?.let { File(it).delete() }
        previewQualityPath?.let { File(it).delete() }
        thumbnailQualityPath?.let { File(it).delete() }
    }

    override val paramsForDisplay: ImageRequestBuilder
        get() {
            // Prefers the full file and falls back to the original. After create(orig, thumb,
            // loc), the original shows until fullQualityPath is assigned; with neither path set,
            // the uri is null.
            val builder = if (fullQualityPath != null) {
                ImageRequestBuilder().apply { uri = Uri.fromFile(File(fullQualityPath)) }
            } else if (originalQualityPath != null) {
                ImageRequestBuilder().apply { uri = Uri.fromFile(File(originalQualityPath)) }
            } else {
                ImageRequestBuilder().apply { uri = null }
            }
            return builder!!.withScaleType(ScaleType.CENTER_CROP)
        }

    override val thumbnailFileUri: Uri?
        get() {
            if (thumbnailQualityPath != null) {
                return Uri.fromFile(File(thumbnailQualityPath))
            }
            return null
        }

    override val thumbnailParams: ImageRequestBuilder
        get() {
            return ImageRequestBuilder()
                    .withScaleType(ScaleType.CENTER_CROP)
                    .apply { uri = thumbnailFileUri }
        }

    override val previewParamsForDisplay: ImageRequestBuilder
        get() {
            return ImageRequestBuilder()
                    .apply { uri = if (previewQualityPath != null) Uri.fromFile(File(previewQualityPath)) else null }
                    .withScaleType(ScaleType.CENTER_CROP)
        }

    override val photoGeoLocation: SPLongLat
        get() = geoLocation

    companion object {
        @JvmStatic
        fun create(
            originalQualityPath: String?, thumbnailQualityPath: String?, geoLocation: SPLongLat
        ): PendingAttachmentPhotos {
            // Named arguments skip the defaulted full and preview paths, leaving both null.
            return PendingAttachmentPhotos(
                    originalQualityPath, thumbnailQualityPath = thumbnailQualityPath, geoLocation = geoLocation
            )
        }
    }
}
