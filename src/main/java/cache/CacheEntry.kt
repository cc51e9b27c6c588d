/*
 * Holds a cached HTTP response's send and receive times, TLS flag and headers. It is built either
 * from a live okhttp3 Response or by parsing a line-based stream, and writeTo emits that same
 * format. Reading and writing must keep one field order: sent time, received time, TLS flag,
 * header count, then one "name: value" line per header.
 */
package cache

import kotlin.LazyThreadSafetyMode
import okio.BufferedSink
import okio.BufferedSource
import okhttp3.Headers
import okhttp3.Response

class CacheEntry {

    // Values derived on first access; the initializer picks its value by index
    val url: Lazy<Any?> = lazy (LazyThreadSafetyMode.NONE, CacheEntryLazyInitializer (this, 0))
    /**
     * NONE mode does no locking, so two threads reading either lazy value for the first time at
     * once may both run the initializer.
     */
    val varyHeaders: Lazy<Any?> = lazy (LazyThreadSafetyMode.NONE, CacheEntryLazyInitializer (this, 1))
    val sentRequestAtMillis: Long
    val receivedResponseAtMillis: Long
    val isTls: Boolean
    val headers: Headers

    constructor (source: BufferedSource) {

        // readUtf8LineStrict throws if the stream ends before a newline, and toLong throws on a
        // non-numeric line, so a truncated or corrupt entry fails here.
        sentRequestAtMillis = source.readUtf8LineStrict ().toLong ()
        receivedResponseAtMillis = source.readUtf8LineStrict ().toLong ()
        // Any positive integer counts as TLS, though writeTo only ever emits 1 or 0.
        isTls = source.readUtf8LineStrict ().toInt () > 0

        // A count of 0 skips the loop and yields empty headers.
        val headersLines = source.readUtf8LineStrict ().toInt ()
        val headersBuilder = Headers.Builder ()

        for (i in 0 until headersLines) {
            val line = source.readUtf8LineStrict ()
            // The split is at the first colon, so a value may itself contain colons, as in "Host:
            // a:b", but a name cannot.
            val index = line.indexOf (':')
            require (index != -1) { "Unexpected header: $line" }
            headersBuilder.addUnsafeNonAscii (line.substring (0, index).trim (), line.substring (index + 1))
        }

        headers = headersBuilder.build ()
    }

    constructor (response: Response) {

        sentRequestAtMillis = response.sentRequestAtMillis
        receivedResponseAtMillis = response.receivedResponseAtMillis
        // Only a connection with a handshake is marked TLS, so a plain HTTP response stores false.
        isTls = response.handshake != null
        headers = response.headers
    }

    // Writes the same line-based format that the source constructor reads
    fun writeTo (sink: BufferedSink) {

        sink.writeDecimalLong (sentRequestAtMillis).writeByte ('\n'.code)
        sink.writeDecimalLong (receivedResponseAtMillis).writeByte ('\n'.code)
        sink.writeDecimalLong (if (isTls) 1L else 0L).writeByte ('\n'.code)

        val headers = headers

        sink.writeDecimalLong (headers.size.toLong ()).writeByte ('\n'.code)

        for (i in 0 until headers.size) {
            // The ": " separator is what the reading constructor splits on when the entry is read
            // back.
            sink.writeUtf8 (headers.name (i)).writeUtf8 (": ").writeUtf8 (headers.value (i)).writeByte ('\n'.code)
        }
    }
}
