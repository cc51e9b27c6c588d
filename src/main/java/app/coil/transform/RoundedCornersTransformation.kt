/*
 * Implements a Coil transformation that draws the bitmap, scaled to fill and centered, into a new
 * bitmap of the target size. The image is clipped to a rounded rectangle with a separate radius
 * for each corner. cacheKey, equals and hashCode are all derived from the four radii, so equal
 * transformations share their cached results.
 */
package app.coil.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader

import coil.decode.DecodeUtils
import coil.size.Dimension
import coil.size.Scale
import coil.size.Size

import coil.transform.Transformation


import kotlin.math.roundToInt

/**
 * Rounds the corners of the image.
 *
 * @param topLeftRadius The top left corner radius.
 * @param topRightRadius The top right corner radius.
 * @param bottomLeftRadius The bottom left corner radius.
 * @param bottomRightRadius The bottom right corner radius.
 */
class RoundedCornersTransformation(
    val topLeftRadius: Float,
    val topRightRadius: Float,
    val bottomLeftRadius: Float,
    val bottomRightRadius: Float
) : Transformation {

    /**
     * Example: radii 8, 8, 0, 0 give a key ending in "-8.0,8.0,0.0,0.0".
     */
    override val cacheKey = "${RoundedCornersTransformation::class.java.name}-$topLeftRadius,$topRightRadius,$bottomLeftRadius,$bottomRightRadius"

    init {
        // A negative radius throws IllegalArgumentException at construction.
        require(topLeftRadius >= 0 &&
                topRightRadius >= 0 &&
                bottomLeftRadius >= 0 &&
                bottomRightRadius >= 0) { "All radii must be >= 0." }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoundedCornersTransformation) return false
        return topLeftRadius == other.topLeftRadius &&
                topRightRadius == other.topRightRadius &&
                bottomLeftRadius == other.bottomLeftRadius &&
                bottomRightRadius == other.bottomRightRadius
    }

    /**
     * Combines the same four fields that equals compares, which keeps hashCode consistent with
     * equals.
     */
    override fun hashCode(): Int {
        var result = topLeftRadius.hashCode()
        result = result * 31 + topRightRadius.hashCode()
        result = result * 31 + bottomLeftRadius.hashCode()
        result = result * 31 + bottomRightRadius.hashCode()
        return result
    }

    override suspend fun transform(
        bitmap: Bitmap,
        size: Size
    ): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // For Size.ORIGINAL the bitmap's own size is used, and when both dimensions are in pixels
        // those exact values are used. Otherwise the size is scaled with FILL from whichever
        // dimension is known.
        val (width, height) = if (size == Size.ORIGINAL) {
            bitmap.width to bitmap.height
        } else {
            val widthDimension = size.width
            val heightDimension = size.height
            if (widthDimension is Dimension.Pixels && heightDimension is Dimension.Pixels) {
                widthDimension.px to heightDimension.px
            } else {
                val scale = DecodeUtils.computeSizeMultiplier(
                    bitmap.width,
                    bitmap.height,
                    if (widthDimension is Dimension.Pixels) widthDimension.px else Int.MIN_VALUE,
                    if (heightDimension is Dimension.Pixels) heightDimension.px else Int.MIN_VALUE,
                    Scale.FILL
                )
                (bitmap.width * scale).roundToInt() to (bitmap.height * scale).roundToInt()
            }
        }
        // Falls back to ARGB_8888 when the source bitmap reports no config.
        val outputBitmap = Bitmap.createBitmap(width, height, bitmap.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(outputBitmap)

        // Clearing to transparent keeps the area outside the rounded path transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        val matrix = Matrix()

        // FILL takes the larger of the two ratios. Example: a 200x100 bitmap drawn into 100x100
        // gives max(0.5, 1.0) = 1.0.
        val sScale = DecodeUtils.computeSizeMultiplier(bitmap.width, bitmap.height, width, height, Scale.FILL).toFloat()

        // Continuing the example: dWith = 100 - 200 = -100, so the shift of -50 centers the crop
        // horizontally.
        val dWith = width - bitmap.width * sScale
        val dHeight = height - bitmap.height * sScale

        matrix.setTranslate(dWith / 2.0f, dHeight / 2.0f)
        // preScale is applied before the translation, so the offset is measured in output pixels.
        matrix.preScale(sScale, sScale)

        // CLAMP repeats the edge pixels wherever the scaled image does not reach.
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            setLocalMatrix(matrix)
        }

        // The path takes an x, y pair for each corner, in clockwise order from the top left, so
        // bottom right comes before bottom left.
        val radii = floatArrayOf(
            topLeftRadius, topLeftRadius,
            topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius,
            bottomLeftRadius, bottomLeftRadius
        )
        val rect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        val path = Path().apply { addRoundRect(rect, radii, Path.Direction.CW) }
        canvas.drawPath(path, paint)

        return outputBitmap
    }


}
