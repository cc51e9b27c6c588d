/*
 * Describes a photo attachment whose images live at remote URLs, with a thumbnail and a full-size
 * variant, each paired with its cache key. The two image getters each build a fresh
 * ImageRequestBuilder from a URL and its key, with default scaling and a grey failure drawable.
 * Since nothing is stored locally, it reports itself valid and finalized, with no thumbnail file,
 * no geolocation and nothing to delete. Equality, hashing, toString and parceling all cover the
 * same four strings.
 */
package app.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator
import app.scaling.ScaleType
import app.remotefetch.AssetImageRequest
import app.remotefetch.ImageRequestBuilder
import com.obmevia.sightplanlib.model.task.creation.AttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.AttachmentState
import com.obmevia.sightplanlib.model.task.creation.SPLongLat

class RemoteUrlPhotos(
    val thumbnailVariantUrl: String,
    val thumbnailCacheKey: String,
    val fullVariantUrl: String,
    val fullCacheKey: String
) : AttachmentPhotos(AttachmentState.REMOTE_URL) {
    override val isValid: Boolean
        get() = true
    override val thumbnailFileUri: Uri?
        get() = null
    /**
     * Each read builds a new builder, so changes a caller makes to the returned object do not
     * carry over to the next read.
     */
    override val thumbnailParams: ImageRequestBuilder
        get() {
            val request = AssetImageRequest(Uri.parse(thumbnailVariantUrl), thumbnailCacheKey)
            val params = ImageRequestBuilder()
            params.request = request
            params.scaleType = ScaleType.DEFAULT
            params.withGreyFailureDrawable()
            return params
        }
    override val paramsForDisplay: ImageRequestBuilder
        get() {
            val request = AssetImageRequest(Uri.parse(fullVariantUrl), fullCacheKey)
            val params = ImageRequestBuilder()
            params.request = request
            params.scaleType = ScaleType.DEFAULT
            params.withGreyFailureDrawable()
            return params
        }
    /**
     * Returns an empty builder with no request set, unlike the two getters above.
     */
    override val previewParamsForDisplay: ImageRequestBuilder
        get() = ImageRequestBuilder()

    override fun delete() {}

    override val isFinalized: Boolean
        get() = true
    override val photoGeoLocation: SPLongLat
        get() = SPLongLat.NOT_SET

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteUrlPhotos) return false

        if (thumbnailVariantUrl != other.thumbnailVariantUrl) return false
        if (thumbnailCacheKey != other.thumbnailCacheKey) return false
        if (fullVariantUrl != other.fullVariantUrl) return false
        if (fullCacheKey != other.fullCacheKey) return false

        return true
    }

    /**
     * Mixes the four fields with the usual 31 multiplier, field for field as equals compares them,
     * so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = thumbnailVariantUrl.hashCode()
        result = 31 * result + thumbnailCacheKey.hashCode()
        result = 31 * result + fullVariantUrl.hashCode()
        result = 31 * result + fullCacheKey.hashCode()
        return result
    }

    override fun toString(): String {
        return "RemoteUrlPhotos(thumbnailVariantUrl=$thumbnailVariantUrl, thumbnailCacheKey=$thumbnailCacheKey, fullVariantUrl=$fullVariantUrl, fullCacheKey=$fullCacheKey)"
    }

    /**
     * Writes the four strings in declaration order, and whatever reads the parcel must take them
     * back in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(thumbnailVariantUrl)
        writeString(thumbnailCacheKey)
        writeString(fullVariantUrl)
        writeString(fullCacheKey)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RemoteUrlPhotos> = ParcelableCreator(29)
    }
}
