package app.mediapreview

/**
 * Holds the pages of an image preview (their image requests).
 */
class ImageParamsHolder(
        val params: List<Any>
) : CameraViewBinding()
