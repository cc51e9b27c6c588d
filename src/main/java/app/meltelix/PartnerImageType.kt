package app.meltelix

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/**
 * Content types of the parts sent to the asset data partner: the photo, and the text fields.
 */
enum class PartnerImageType(val value: MediaType) {
    IMAGE_JPG("image/jpeg".toMediaType()),
    TEXT_PLAIN("text/plain".toMediaType())
}
