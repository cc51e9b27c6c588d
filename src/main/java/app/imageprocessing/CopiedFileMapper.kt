/*
 * Turns each file into a deferred Single whose work runs in a ScaledImageSetSubscriber once
 * subscribed, passing the processor, orientation and source type through unchanged.
 */
package app.imageprocessing

import app.media2.ImageOrientationParams
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import java.io.File

class CopiedFileMapper(
    val processor: ImageProcessor,
    val orientationParams: ImageOrientationParams?,
    val imageSourceType: ImageSource2,
    val type: Int
) : Function<File, Single<ImageResults>> {

    override fun apply(file: File): Single<ImageResults> {
        // Mode 0 stays 0; every other type value, negatives included, becomes 1.
        return when(type){
            0 -> Single.create(ScaledImageSetSubscriber(processor, file, orientationParams, imageSourceType, 0))
            else -> Single.create(ScaledImageSetSubscriber(processor, file, orientationParams, imageSourceType, 1))
        }
    }
}
