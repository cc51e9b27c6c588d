package com.obmevia.sightplanlib.model.imageDecoders

import N1.CloseableImage
import N1.EncodedImage
import J1.ImageDecodeOptions
import com.caverock.androidsvg.SVGParser
import com.facebook.imagepipeline.decoder.ImageDecoder
import com.facebook.imagepipeline.image.QualityInfo

class FrescoSvgDecoder : ImageDecoder {
    override fun decode(
        encodedImage: EncodedImage,
        length: Int,
        qualityInfo: QualityInfo,
        options: ImageDecodeOptions
    ): CloseableImage {
        val stream = encodedImage.h()
        val svg = SVGParser().f(stream)
        // The !! throws NullPointerException when parsing yields null, so decoding fails instead
        // of producing an image with no document.
        return FrescoCloseableSvg(svg!!)
    }
}
