package runnables

import android.graphics.Bitmap
import app.signature.SignatureFragment
import java.io.File
import java.io.FileOutputStream
import timber.log.Timber

/**
 * One of the background saves of a signature (kind 17, the one kind in use): writes the signature
 * image at full size as the PNG content file (frag.contentFileName in the activity's files
 * directory), then counts down the fragment's latch, also on failure.
 */
class RunnableById(private val kind: Int, private val frag: SignatureFragment, private val img: Bitmap) : Runnable {

    override fun run() {
        try {
            val file = File(frag.activity!!.filesDir, frag.contentFileName!!)
            FileOutputStream(file).use { out ->
                img.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } catch (e: Exception) {
            Timber.e(e, "Unable to save the signature content file (kind %d)", kind)
        } finally {
            frag.countDownLatch!!.countDown()
        }
    }
}
