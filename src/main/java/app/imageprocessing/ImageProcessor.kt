package app.imageprocessing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import app.imaging.SourceImageDeleter
import app.media2.ImageOrientationParams
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * The image work of the serial image service: copies a picked or captured image into the app's
 * own files, then decodes, turns, scales and saves the variants that the camera screens show.
 */
class ImageProcessor(val context: Context) {

    private val imageDirectory: File
        get() = File(context.filesDir, "images").also { it.mkdirs() }

    private fun newImageFile(prefix: String, suffix: String): File =
        File(imageDirectory, prefix + "_" + UUID.randomUUID() + suffix)

    /** Hands out the file that a captured original image is copied into. */
    fun emitOriginalImageFile(emitter: SingleEmitter<File>) {
        emitter.onSuccess(newImageFile("original", ".jpg"))
    }

    /** Hands out the file that a picked bitmap image is copied into. */
    fun emitBitmapImageFile(emitter: SingleEmitter<File>) {
        emitter.onSuccess(newImageFile("bitmap", ".jpg"))
    }

    /** Copies the image at [sourceUri] into [file]. */
    @Suppress("UNCHECKED_CAST")
    fun createDeleteOrigFileSingle(sourceUri: Uri, file: File): Single<File> =
        SourceImageDeleter(this, sourceUri, 0).apply(file) as Single<File>

    /**
     * Makes the image set from the copied file: the full pipeline (preview, thumbnail and natural
     * orientation preview) for camera originals, full image and thumbnail for picked bitmaps.
     */
    fun createImageConversionSingle(
        file: File,
        orientationParams: ImageOrientationParams?,
        imageSourceType: ImageSource2,
        fromBitmap: Boolean
    ): Single<ImageResults> =
        CopiedFileMapper(this, orientationParams, imageSourceType, if (fromBitmap) 1 else 0).apply(file)

    /**
     * Saves [bitmap] as the full image of [srcFilePath]: turned to the capture orientation, or left
     * in the sensor's natural orientation when [naturalOrientation] is set. Null when writing fails.
     */
    fun saveImage(
        srcFilePath: String,
        bitmap: Bitmap,
        params: ScaleParams,
        naturalOrientation: Boolean,
        imageSourceType: ImageSource2
    ): File? {
        val turned = if (naturalOrientation) bitmap else rotate(bitmap, params.orientationParams)
        val name = File(srcFilePath).nameWithoutExtension
        val prefix = (if (naturalOrientation) "natural_" else "full_") + imageSourceType.name.lowercase() + "_" + name
        return write(turned, newImageFile(prefix, ".jpg"))
    }

    /** Saves [bitmap] as the variant that [params] names. Null when writing fails. */
    fun saveBitmap(bitmap: Bitmap, params: ScaleParams): File? =
        write(bitmap, newImageFile("variant" + params.variant, ".jpg"))

    private fun write(bitmap: Bitmap, file: File): File? =
        try {
            FileOutputStream(file).use { out ->
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                    return null
                }
            }
            log("Saved image ${bitmap.width}x${bitmap.height} to $file")
            file
        } catch (e: IOException) {
            Timber.e(e, "Failed to save image to %s", file)
            null
        }

    companion object {
        private const val JPEG_QUALITY = 90

        @JvmStatic
        fun log(message: String) {
            Timber.tag("ImageProcessor").v(message)
        }

        /**
         * Decodes the image at [path] with its longest side at most params.maxSize (0 keeps the
         * size), cropped to a centred square when the capture asks for one. Null when the file
         * cannot be decoded.
         */
        @JvmStatic
        fun decodeBitmap(path: String, params: ScaleParams): Bitmap? {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                log("Could not read bounds of $path")
                return null
            }
            val options = BitmapFactory.Options()
            val longest = max(bounds.outWidth, bounds.outHeight)
            if (params.maxSize in 1 until longest) {
                var sample = 1
                while (longest / (sample * 2) >= params.maxSize) {
                    sample *= 2
                }
                options.inSampleSize = sample
            }
            var bitmap = BitmapFactory.decodeFile(path, options) ?: return null
            if (params.orientationParams?.shouldSquareImage == true) {
                val side = min(bitmap.width, bitmap.height)
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
            }
            if (params.maxSize > 0 && max(bitmap.width, bitmap.height) > params.maxSize) {
                bitmap = scaleBitmap(bitmap, params.maxSize)
            }
            return bitmap
        }

        /** Scales [bitmap] so that its longest side is [maxSize], keeping the aspect ratio. */
        @JvmStatic
        fun scaleBitmap(bitmap: Bitmap, maxSize: Int): Bitmap {
            val longest = max(bitmap.width, bitmap.height)
            if (longest == 0 || longest == maxSize) {
                return bitmap
            }
            val factor = maxSize.toFloat() / longest
            val width = max(1, (bitmap.width * factor).roundToInt())
            val height = max(1, (bitmap.height * factor).roundToInt())
            return Bitmap.createScaledBitmap(bitmap, width, height, true)
        }

        /**
         * Turns a capture upright: the sensor angle less the device angle for the back camera, their
         * sum (and a mirror) for the front one. Uploads (no orientation) stay as they are.
         */
        private fun rotate(bitmap: Bitmap, orientation: ImageOrientationParams?): Bitmap {
            if (orientation == null) {
                return bitmap
            }
            val degrees = if (orientation.isFrontFacing) {
                (orientation.cameraDegrees + orientation.deviceDegrees) % 360
            } else {
                (orientation.cameraDegrees - orientation.deviceDegrees + 360) % 360
            }
            if (degrees == 0 && !orientation.isFrontFacing) {
                return bitmap
            }
            val matrix = Matrix()
            matrix.postRotate(degrees.toFloat())
            if (orientation.isFrontFacing) {
                matrix.postScale(-1f, 1f)
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
    }
}
