package sizing

/**
 * Width and height of an image, each given as a [Dimension].
 */

class Size2(val width: Dimension, val height: Dimension) {

    companion object {
        /**
         * Both dimensions are Dimension.Original.
         */
        val ORIGINAL: Size2 = Size2(Dimension.Original, Dimension.Original)
    }

    /** The same size as the image loader measures it. */
    fun toCoilSize(): coil.size.Size = coil.size.Size(width.toCoil(), height.toCoil())

    private fun Dimension.toCoil(): coil.size.Dimension = when (this) {
        is PixelDimension -> coil.size.Dimension.Pixels(pixels)
        Dimension.Original -> coil.size.Dimension.Undefined
    }

    /**
     * Equality uses width and height only, the same fields hashCode combines.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size2) return false
        return this.width == other.width && this.height == other.height
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        // The text prints as "Size", not "Size2".
        return "Size(width=$width, height=$height)"
    }
}
