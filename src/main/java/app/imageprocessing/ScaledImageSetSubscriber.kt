/*
 * Builds a set of derived image files from one source image and delivers their paths as one
 * ImageResults, or fails the Single with a MapUpdateException. In mode 0 the source is decoded and
 * scaled, saved as the full image, and saved a second time as the greyImage copy when orientation
 * params exist. The saved full image is then decoded again into a body image, which is scaled once
 * more into a recognition image. Any other mode decodes the source at full size, saves it, and
 * derives only the recognition image from the saved file. Each step reads the result of the one
 * before it, so a null at any point ends the chain on the error path.
 */
package app.imageprocessing

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.map.MapUpdateException
import app.media2.ImageOrientationParams
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import java.io.File
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * Used as the body of Single.create, so subscribe runs once for each subscription and does all
 * decoding and file writing synchronously on the thread that subscribes.
 */
class ScaledImageSetSubscriber(
    val processor: ImageProcessor,
    val sourceFile: File,
    val orientationParams: ImageOrientationParams?,
    val imageSourceType: ImageSource2,
    val type: Int
) : SingleOnSubscribe<ImageResults> {

    override fun subscribe(emitter: SingleEmitter<ImageResults>) {
        val srcFilePath = sourceFile.absolutePath
        // Later parameter sets are derived from this one through ScaleParams.create.
        val params = ScaleParams(orientationParams)
        // Stays null unless every step of the chosen mode succeeds; the null check after the when
        // then picks success or error.
        var results: ImageResults? = null
        when(type){
            0 -> {
                val bitmap = decodeAndScale(srcFilePath, params)
                if (bitmap != null) {
                    val fullImage =
                        processor.saveImage(srcFilePath, bitmap, params, false, imageSourceType)
                    if (fullImage != null) {
                        var greyImage: File? = null
                        // The second copy is written with the flag set to true only when
                        // orientation params were supplied; otherwise the result carries null in
                        // its place.
                        if (orientationParams != null) {
                            greyImage =
                                processor.saveImage(srcFilePath, bitmap, params, true, imageSourceType)
                        }
                        val bodyParams = ScaleParams.create(params, 340, 12)
                        var body: File? = null
                        var recognitionImage: File? = null
                        // Reads back the file just written rather than reusing the in-memory
                        // bitmap, so the body image is derived from what is on disk.
                        var bitmapTwo = ImageProcessor.decodeBitmap(fullImage.absolutePath, bodyParams)
                        if (bitmapTwo != null) {
                            body = processor.saveBitmap(bitmapTwo, bodyParams)
                            if (body != null) {
                                // The recognition file reuses bodyParams here, unlike the other
                                // mode, which builds its own params for it.
                                bitmapTwo = ImageProcessor.scaleBitmap(bitmapTwo, 140)
                                recognitionImage = processor.saveBitmap(bitmapTwo, bodyParams)
                                if (recognitionImage != null) {
                                    results = ImageResults(
                                        srcFilePath,
                                        fullImage.absolutePath,
                                        body.absolutePath,
                                        recognitionImage.absolutePath,
                                        greyImage?.absolutePath,
                                        imageSourceType
                                    )
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Decoded at full resolution with no sampling, unlike decodeAndScale in mode 0.
                val bitmap = BitmapFactory.decodeFile(srcFilePath)
                if (bitmap != null) {
                    val fullImage =
                        processor.saveImage(srcFilePath, bitmap, params, false, imageSourceType)
                    if (fullImage != null) {
                        // Re-reads the saved full image, so the recognition image is derived from
                        // the written file.
                        val scaledBitmap = BitmapFactory.decodeFile(fullImage.absolutePath)!!
                        val finalBitmap = ImageProcessor.scaleBitmap(scaledBitmap, 140)
                        val recognitionParams = ScaleParams.create(params, 0, 14)
                        val recognitionImage = processor.saveBitmap(finalBitmap, recognitionParams)
                        if (recognitionImage != null) {
                            results = ImageResults(
                                srcFilePath,
                                fullImage.absolutePath,
                                null,
                                recognitionImage.absolutePath,
                                null,
                                imageSourceType
                            )
                        }
                    }
                }
            }
        }
        if (results != null)
            emitter.onSuccess(results)
        else {
            Timber.e("Failed to create image set from $sourceFile")
            // After disposal the error is not sent, because RxJava would otherwise pass an
            // undeliverable error to its global error handler.
            if (!emitter.isDisposed) {
                emitter.onError(MapUpdateException("No image set created", 2))
            }
        }
    }

    /**
     * Returns a bitmap whose longer side is 1024 px with the aspect ratio kept; when orientation
     * params ask for a square image, it returns whatever ImageProcessor.decodeBitmap gives for
     * params instead. Returns null when decoding fails.
     */
    private fun decodeAndScale(imagePath: String, params: ScaleParams): Bitmap? {
        return if (orientationParams?.shouldSquareImage == true)
            ImageProcessor.decodeBitmap(imagePath, params)
        else {
            ImageProcessor.log("Creating scaled bitmap, source=[$imagePath] params=[$params]")

            val options = BitmapFactory.Options()
            // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
            options.inJustDecodeBounds = true
            try {
                BitmapFactory.decodeFile(imagePath, options)
            } catch (ex: Exception) {
                Timber.e(ex, "Bounds decoding failed")
                return null
            }

            val height: Int = options.outHeight
            val width: Int = options.outWidth
            ImageProcessor.log("Decoded image, h=$height, w=$width")

            // The longer side is scaled to 1024, the other keeps the aspect ratio
            var reqWidth: Int
            var reqHeight: Int
            var scaleFactor: Float
            // For a 3000x4000 portrait, scaleFactor = 1024/4000 = 0.256, reqWidth = round(768.0) =
            // 768 and reqHeight = 1024. Square images take the else branch.
            if (width < height) {
                reqHeight = 1024
                scaleFactor = reqHeight/height.toFloat()
                reqWidth = (width * scaleFactor).roundToInt()
            }
            else {
                reqWidth = 1024
                scaleFactor = reqWidth/width.toFloat()
                reqHeight = (height * scaleFactor).roundToInt()
            }
            ImageProcessor.log("Computed sizes from scaleFactor=$scaleFactor nh=$reqHeight, nw=$reqWidth")


            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false

            // The smaller of the two rounded ratios is used. For 3000x4000 to 768x1024 both ratios
            // are round(3.906) = 4, so decoding yields about 750x1000. Images already within the
            // target get 1 and are only resized.
            options.inSampleSize =
                if (options.outWidth <= reqWidth && options.outHeight <= reqHeight) 1
                else {
                    val heightRatio = Math.round(options.outHeight.toFloat() / reqHeight.toFloat())
                    val widthRatio = Math.round(options.outWidth.toFloat() / reqWidth.toFloat())
                    if (heightRatio < widthRatio) heightRatio else widthRatio
                }
            ImageProcessor.log("Computed w=$width h=$height -> sampleSize=${options.inSampleSize}")

            return try {
                // The sampled bitmap is then resized to exactly reqWidth x reqHeight; any
                // exception from decoding or resizing ends in the catch below and returns null.
                val decodedBitmap = BitmapFactory.decodeFile(imagePath, options)
                val bitmap = Bitmap.createScaledBitmap(decodedBitmap, reqWidth, reqHeight, true)
                if (bitmap == null) {
                    ImageProcessor.log("Bitmap result null")
                }
                bitmap //return
            }
            catch (ex: Exception) {
                Timber.e(ex, "Failed to decode or scale bitmap")
                null //return
            }
        }
    }

}
