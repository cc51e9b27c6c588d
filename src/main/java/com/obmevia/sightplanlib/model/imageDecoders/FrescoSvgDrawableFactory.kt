package com.obmevia.sightplanlib.model.imageDecoders

import com.facebook.imagepipeline.image.CloseableImage
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.caverock.androidsvg.SVG
import com.facebook.imagepipeline.drawable.DrawableFactory

class FrescoSvgDrawableFactory(val appContext: Context) : DrawableFactory {

    /**
     * Renders the whole document at full size into an ARGB_8888 bitmap, 4 bytes per pixel; e.g.
     * 1000x800 takes about 3.2 MB.
     */
    private fun convertSVGtoBitmap(
        svg: SVG
    ): Bitmap {
        // SVG has no SVG tag or Page size is not defined: documentWidth and documentHeight throw
        // IllegalArgumentException("SVG document is empty") then.

        // Takes the document width when positive, otherwise the horizontal extent of the view
        // box; e.g. right 300.6, left 20 gives 280 after truncation.
        val viewBox = svg.documentViewBox
        val width = svg.documentWidth
            .toInt()
            .takeIf { it > 0 } ?: viewBox?.let { (it.right - it.left).toInt() } ?: 0

        val height = svg.documentHeight
            .toInt()
            .takeIf { it > 0 } ?: viewBox?.let { (it.bottom - it.top).toInt() } ?: 0

        val picture = svg.renderToPicture(
            width,
            height
        )
        // createBitmap throws IllegalArgumentException if either size ended up zero or negative.
        val bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.density = 640
        canvas.drawPicture(picture)
        return bitmap
    }

    override fun supportsImageType(image: CloseableImage): Boolean {
        return image is FrescoCloseableSvg
    }

    override fun createDrawable(image: CloseableImage): Drawable? {
        // Relies on supportsImageType having accepted the image; any other type fails here with
        // ClassCastException.
        val closeableSVG = (image as FrescoCloseableSvg).svg
        return BitmapDrawable(
            appContext.resources,
            convertSVGtoBitmap(closeableSVG)
        )
    }
}
