package app.imageprocessing

import app.media2.ImageOrientationParams

/**
 * How an image is decoded and saved: the capture orientation (null for uploads), the longest
 * side in pixels (0 keeps the size) and the label of the variant, which goes into its file name.
 */
class ScaleParams(
    val orientationParams: ImageOrientationParams?,
    val maxSize: Int = 0,
    val variant: Int = 0
) {

    override fun toString(): String =
        "ScaleParams(orientationParams=$orientationParams, maxSize=$maxSize, variant=$variant)"

    companion object {
        /** The same orientation with another size and variant. */
        @JvmStatic
        fun create(params: ScaleParams, maxSize: Int, variant: Int): ScaleParams =
            ScaleParams(params.orientationParams, maxSize, variant)
    }
}
