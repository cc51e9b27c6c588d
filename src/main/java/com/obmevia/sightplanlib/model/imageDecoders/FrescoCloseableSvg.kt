/*
 * Wraps a parsed SVG as a Fresco closeable image; it reports zero size, width and height, and
 * closing only sets a flag.
 */
package com.obmevia.sightplanlib.model.imageDecoders

import com.facebook.imagepipeline.image.BaseCloseableImage
import com.caverock.androidsvg.SVG

class FrescoCloseableSvg(val svg: SVG) : BaseCloseableImage() {
    private var closed: Boolean = false

    override fun getSizeInBytes(): Int {
        return 0
    }

    override fun getHeight(): Int {
        return 0
    }

    override fun getWidth(): Int {
        return 0
    }

    override fun close() {
        closed = true
    }

    override fun isClosed(): Boolean {
        return closed
    }
}
