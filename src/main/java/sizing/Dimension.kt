package sizing

/**
 * One side of a [Size2]: a number of pixels, or the image's own size.
 */
sealed class Dimension {

    /** The side keeps the image's own size. */
    object Original : Dimension()
}

/** A side of a fixed number of pixels. */
class PixelDimension(@JvmField val pixels: Int) : Dimension() {

    override fun equals(other: Any?): Boolean = this === other || other is PixelDimension && pixels == other.pixels

    override fun hashCode(): Int = pixels

    override fun toString(): String = pixels.toString()
}

typealias FixedDimension = PixelDimension

/** A size of two sides given as [Size2]. */
typealias FixedSize = Size2

/** Whether a scaled image fills the target (cropping) or fits inside it. */
enum class ScaleMode {
    FILL,
    FIT
}
