/*
 * Represents a photo attachment that already exists remotely, keyed by one base attachment id from
 * which every variant is addressed. Each of the three ImageRequestBuilder getters builds a new
 * request on every access. They differ only in which variants they request, and all share the grey
 * failure fallback. The companion builds an instance from JSON, and toMap writes the same
 * baseAttachmentId key. toPendingPhotos converts the photo to a pending one using locally cached
 * files and the marker location.
 */
package com.obmevia.sightplanlib.model.task.creation

import app.scaling.ScaleType
import android.net.Uri
import android.os.Parcelable
import app.media2.MediaCache
import app.remotefetch.ImageRequestBuilder
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

@Parcelize
data class RemoteAttachmentPhotos(
    val baseAttachmentId: String,
) : AttachmentPhotos(AttachmentState.REMOTE), Parcelable {

    companion object {
        /**
         * getString throws JSONException when baseAttachmentId is missing, so a record without it
         * cannot produce an instance.
         */
        @Throws(JSONException::class)
        fun toRemoteAttachmentPhotos(data: JSONObject): RemoteAttachmentPhotos = with(data) {
            RemoteAttachmentPhotos(
                baseAttachmentId = getString("baseAttachmentId"),
            )
        }
    }

    override val isValid: Boolean get() = true

    override val isFinalized: Boolean get() = true

    override val paramsForDisplay: ImageRequestBuilder get() =
        ImageRequestBuilder().apply {
            setAttachmentVariants(
                baseAttachmentId,
                ImageAttachmentType.FULL,
                ImageAttachmentType.PREVIEW,
            )
            failureScaleType = ScaleType.FAILURE_DEFAULT
            withGreyFailureDrawable()
        }

    override val previewParamsForDisplay: ImageRequestBuilder get() =
        ImageRequestBuilder().apply {
            setAttachmentVariants(
                baseAttachmentId,
                ImageAttachmentType.PREVIEW,
            )
            failureScaleType = ScaleType.FAILURE_DEFAULT
            withGreyFailureDrawable()
        }

    override val thumbnailFileUri: Uri? get() =
        MediaCache.lookupUri("$baseAttachmentId:thumbnail")

    override val thumbnailParams: ImageRequestBuilder get() =
        ImageRequestBuilder().apply {
            setAttachmentVariants(baseAttachmentId, ImageAttachmentType.THUMBNAIL)
            failureScaleType = ScaleType.FAILURE_DEFAULT
            withGreyFailureDrawable()
        }

    /**
     * Any model that is not an SPImageAttachment, or one without a marker, yields NOT_SET instead
     * of null.
     */
    private fun getGeoLocationFromAttachmentDoc(attachmentVariantId: String): SPLongLat =
        (ModelProvider.modelForId(attachmentVariantId) as? SPImageAttachment)
            ?.getMarker()
            ?.let { SPLongLat.fromMarker(it) }
            ?: SPLongLat.NOT_SET

    /**
     * The "REMOTE" value matches the state passed to the superclass.
     */
    fun toMap(): Map<String, String> = mapOf(
        "photoState" to "REMOTE",
        "baseAttachmentId" to baseAttachmentId,
    )

    /**
     * For base id "b7", the file comes from "b7:full", the thumbnail from "b7:thumbnail", and the
     * location from the model with id "b7:full". A null URI becomes a null path.
     */
    fun toPendingPhotos(): PendingAttachmentPhotos =
        "$baseAttachmentId:full".let { photoId ->
            val fileLocation = MediaCache.lookupUri(photoId)
            val thumbLocation =
                MediaCache.lookupUri("$baseAttachmentId:thumbnail")

            // The second and third constructor arguments keep their default values.
            PendingAttachmentPhotos(
                fileLocation?.path,
                thumbnailQualityPath = thumbLocation?.path,
                geoLocation = getGeoLocationFromAttachmentDoc(photoId),
            )
        }

    override fun delete(): Unit = Unit
}
