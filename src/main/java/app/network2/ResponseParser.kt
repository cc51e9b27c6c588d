/*
 * Releases resources by closing them and, through its companion, offers a shared nullable
 * instance, a lookup over a sorted newline-separated byte table and an attachment key builder. The
 * lookup binary searches the table by byte offset, snapping each probe back to the start of an
 * entry and comparing it with dot-joined labels.
 */
package app.network2

import io.Closeables
import com.facebook.common.references.ResourceReleaser
import com.obmevia.sightplanlib.model.attachment.AttachmentVariant
import java.io.Closeable
import java.io.IOException
import java.nio.charset.StandardCharsets

/**
 * A resource releaser (closes what it is handed) with the attachment-key and sorted-entry lookup
 * helpers. (The Ably HTTP response handler merged into this class, Ably's own lambda, is left to
 * that library.)
 */
class ResponseParser(val mode: Int) : ResourceReleaser<Any> {

    override fun release(value: Any?) {
        try {
            // Only null or Closeable values pass the cast; any other type throws
            // ClassCastException before anything is closed.
            Closeables.closeQuietly(value as Closeable?)
        } catch (e: IOException) {
        }
    }

    companion object {
        @JvmField
        var instance: ResponseParser? = null

        private const val NEWLINE: Byte = 10

        /**
         * Binary search over newline-separated entries in [bytes], comparing each entry with
         * [labels] joined by dots, starting at [labelIndex]. Returns the matching entry or null.
         */
        @JvmStatic
        fun binarySearch(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            var low = 0
            var high = bytes.size
            while (low < high) {
                // low and high are byte offsets, not entry indexes, so the midpoint can land
                // inside an entry.
                var mid = (low + high) / 2
                // Move back to the newline that precedes the middle entry.
                while (mid > -1 && bytes[mid] != NEWLINE) {
                    mid--
                }
                // Stopping at -1 makes the first entry start at 0. The forward scan needs every
                // entry, including the last, to end with a newline.
                val start = mid + 1
                var offset = 1
                while (bytes[start + offset] != NEWLINE) {
                    offset++
                }
                val end = start + offset
                val entryLength = end - start

                var currentLabel = labelIndex
                var expectDot = false
                var labelByteIndex = 0
                var entryByteIndex = 0
                var compareResult: Int
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        labelByte = '.'.code
                        expectDot = false
                    } else {
                        // Bytes are compared unsigned, so UTF-8 multibyte bytes sort after ASCII.
                        labelByte = labels[currentLabel][labelByteIndex].toInt() and 0xff
                    }
                    compareResult = labelByte - (bytes[start + entryByteIndex].toInt() and 0xff)
                    if (compareResult != 0) {
                        break
                    }
                    entryByteIndex++
                    labelByteIndex++
                    if (entryByteIndex == entryLength) {
                        break
                    }
                    if (labels[currentLabel].size != labelByteIndex) {
                        continue
                    }
                    if (currentLabel == labels.size - 1) {
                        break
                    }
                    currentLabel++
                    expectDot = true
                    // Setting this to -1 offsets the increment that follows the dot byte, so the
                    // next label is read from index 0.
                    labelByteIndex = -1
                }
                // A positive difference means the target sorts after this entry, so the search
                // resumes past its newline. A negative one narrows the search to the part before
                // mid.
                if (compareResult >= 0) {
                    if (compareResult > 0) {
                        low = end + 1
                        continue
                    }
                    // When all compared bytes match, the lengths left decide. For labels [a, b]
                    // and entry a.b, both remainders are 0, so the entry is returned.
                    val entryRemaining = entryLength - entryByteIndex
                    var labelRemaining = labels[currentLabel].size - labelByteIndex
                    for (i in currentLabel + 1 until labels.size) {
                        labelRemaining += labels[i].size
                    }
                    if (labelRemaining >= entryRemaining) {
                        if (labelRemaining <= entryRemaining) {
                            return String(bytes, start, entryLength, StandardCharsets.UTF_8)
                        }
                        low = end + 1
                        continue
                    }
                }
                high = mid
            }
            return null
        }

        @JvmStatic
        fun attachmentKey(attachmentUuid: String, variant: AttachmentVariant): String {
            // Joins the uuid and the variant's string form with a colon.
            return "$attachmentUuid:$variant"
        }
    }
}
