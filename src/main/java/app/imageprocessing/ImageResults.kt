package app.imageprocessing

/**
 * The files made from one picked or captured image: the source, the full image, the preview
 * (body), the thumbnail (recognition) image and, for camera captures with orientation, a preview
 * in the sensor's natural orientation.
 */
data class ImageResults(
    val sourceImagePath: String,
    val fullLocalImagePath: String,
    val previewImagePath: String?,
    val thumbnailLocalImagePath: String,
    val naturalOrientationPreviewPath: String?,
    val sourceType: ImageSource2
) {
    /** The converted image handed back to the service's client: the full image. */
    val filePath: String
        get() = fullLocalImagePath
}
