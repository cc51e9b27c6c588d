/*
 * Parses the encoded image stream with AndroidSVG and wraps the result in FrescoCloseableSvg;
 * length, quality and decode options go unused.
 */
package com.obmevia.sightplanlib.model.imageDecoders

import com.caverock.androidsvg.SVG
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.decoder.ImageDecoder
import com.facebook.imagepipeline.image.QualityInfo

class FrescoSvgDecoder : ImageDecoder {
    override fun decode(
        encodedImage: EncodedImage,
        length: Int,
        qualityInfo: QualityInfo,
        options: ImageDecodeOptions
    ): CloseableImage {
        val stream = encodedImage.inputStream
        // Throws SVGParseException on malformed SVG.
        val svg = SVG.getFromInputStream(stream)
        // A null parse result raises NullPointerException here.
        return FrescoCloseableSvg(svg!!)
    }
}
