package signature

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import app.signature.SignatureFragment
import java.io.File
import java.io.FileOutputStream
import timber.log.Timber

/**
 * One of the background saves of a signature: kind 0 writes the preview (340x340, to
 * frag.previewFileName), kind 1 the thumbnail (140x140, to frag.thumbnailFileName), both JPEG at
 * quality 80, scaled from the raw JPEG already saved (frag.rawFileName) and centred on white so
 * the signature keeps its proportions. The fragment's latch is counted down, also on failure.
 */
class SignatureFileSaver(private val frag: SignatureFragment, private val kind: Int) : Runnable {

    override fun run() {
        try {
            val dir = frag.activity!!.filesDir
            val size = if (kind == 0) 340 else 140
            val name = if (kind == 0) frag.previewFileName!! else frag.thumbnailFileName!!
            val raw = BitmapFactory.decodeFile(File(dir, frag.rawFileName!!).path)
                ?: throw IllegalStateException("The raw signature could not be read")
            val square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(square)
            canvas.drawColor(Color.WHITE)
            val scale = minOf(size.toFloat() / raw.width, size.toFloat() / raw.height)
            val width = Math.round(raw.width * scale)
            val height = Math.round(raw.height * scale)
            val left = (size - width) / 2
            val top = (size - height) / 2
            canvas.drawBitmap(raw, null, Rect(left, top, left + width, top + height), null)
            FileOutputStream(File(dir, name)).use { out ->
                square.compress(Bitmap.CompressFormat.JPEG, 80, out)
            }
            raw.recycle()
            square.recycle()
        } catch (e: Exception) {
            Timber.e(e, "Unable to save the signature %s", if (kind == 0) "preview" else "thumbnail")
        } finally {
            frag.countDownLatch!!.countDown()
        }
    }
}
