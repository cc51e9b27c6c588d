package com.obmevia.sightplanmobile.activities.profileImage

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Holds what a profile image upload needs besides the image itself: the upload service, the media
 * type of the plain-text form parts, and the fixed parts. The image is sent as cropped already,
 * so both offsets are 0 and the scale is 1.
 */
class ProfileImageUploader(@JvmField val service: ProfileImageService) {

    /** The media type of the text parts (user id, frame size, offsets, scale). */
    @JvmField
    val textMediaType: MediaType = "text/plain".toMediaType()

    /** Sent as topOffset and leftOffset. */
    @JvmField
    val defaultBody: RequestBody = "0".toRequestBody(textMediaType)

    /** Sent as scale. */
    @JvmField
    val trailingBody: RequestBody = "1".toRequestBody(textMediaType)
}
