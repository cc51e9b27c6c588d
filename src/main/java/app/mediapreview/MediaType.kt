package app.mediapreview

/**
 * The kind of image preview data passed to the image preview, under "MEDIA_TYPE_KEY".
 */
enum class MediaType {
    IMAGE,
    PRIOR_IMAGE,
    ASSET_IMAGE
}
