/*
 * Collects drawing options in mutable properties and turns them into a drawable with render or
 * build; a null text is drawn as an empty string. The drawable copies the shape flag, sizes, text
 * colour and weight when it is built, so changing the options later affects only drawables built
 * afterwards, and the background colour is fixed for each drawable. Each draw paints the shape
 * over the current bounds and works out the text size and baseline from those bounds again.
 */
package com.obmevia.sightplanlib.util.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * Builds a drawable of a short text (initials, a letter) centred on a filled square or circle.
 * The sizes are pixels; -1 leaves the drawable to take its bounds.
 */
class CategoryFilterCategory {

    var width: Int = -1
    var height: Int = -1
    var fontSize: Int = -1
    var textColor: Int = android.graphics.Color.WHITE
    var bold: Boolean = false
    var backgroundIsRound: Boolean = false

    /**
     * drawWidth, drawHeight and textSize read and write the same fields as width, height and
     * fontSize, so setting either name changes both.
     */
    var drawWidth: Int
        get() = width
        set(value) { width = value }

    var drawHeight: Int
        get() = height
        set(value) { height = value }

    var textSize: Int
        get() = fontSize
        set(value) { fontSize = value }

    /** A square drawable, or a round one when [backgroundIsRound] is set. */
    fun render(backgroundColor: Int, text: String?): Drawable =
        TextShapeDrawable(text ?: "", backgroundColor, this)

    /**
     * Same as render; both names build a new drawable on each call.
     */
    fun build(backgroundColor: Int, text: String?): Drawable = render(backgroundColor, text)

    private class TextShapeDrawable(
        private val text: String,
        backgroundColor: Int,
        private val spec: CategoryFilterCategory
    ) : Drawable() {

        // Copied once here, so later changes to the builder's options do not reach this drawable.
        private val round = spec.backgroundIsRound
        private val width = spec.width
        private val height = spec.height
        private val fontSize = spec.fontSize

        private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = backgroundColor
            style = Paint.Style.FILL
        }

        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = spec.textColor
            textAlign = Paint.Align.CENTER
            typeface = if (spec.bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }

        override fun draw(canvas: Canvas) {
            val r = bounds
            if (round) {
                canvas.drawOval(r.left.toFloat(), r.top.toFloat(), r.right.toFloat(), r.bottom.toFloat(), backgroundPaint)
            } else {
                canvas.drawRect(r, backgroundPaint)
            }
            // Any negative font size means the text is half the shorter side: bounds of 80 by 60
            // pixels give 30-pixel text.
            val size = if (fontSize < 0) Math.min(r.width(), r.height()) / 2 else fontSize
            textPaint.textSize = size.toFloat()
            // ascent is negative and descent positive, so subtracting their mean moves the
            // baseline below the centre until the glyph box is centred: an ascent of -28 and a
            // descent of 7 put the baseline 10.5 pixels below the centre.
            val baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(text, r.exactCenterX(), baseline, textPaint)
        }

        override fun setAlpha(alpha: Int) {
            backgroundPaint.alpha = alpha
            textPaint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            backgroundPaint.colorFilter = colorFilter
            textPaint.colorFilter = colorFilter
        }

        // The corners outside the oval stay transparent and setAlpha can lower the alpha, so the
        // drawable never reports itself as opaque.
        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

        // With the default of -1, Drawable reads this as no intrinsic size, so the view holding
        // the drawable decides its size.
        override fun getIntrinsicWidth(): Int = width

        override fun getIntrinsicHeight(): Int = height
    }
}
