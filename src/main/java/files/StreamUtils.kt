package files

import android.content.Context
import java.io.Closeable
import java.io.IOException
import timber.log.Timber

class StreamUtils(
    private val appContext: Context,
    private val fileCreationHelper: TempFileCreator,
    private val fileUtilWrapper: FileUtilWrapper)
{
    /** The application context the copies read content through. */
    val context: Context
        get() = appContext

    /** Creates the local files that copies are written to. */
    val fileProvider: TempFileCreator
        get() = fileCreationHelper

    companion object {
        /**
         * Close quietly, logging an error on failure.
         * Can be called on streams that have already been closed.
         *
         * @param streams One or more streams
         */
        @JvmStatic
        fun closeQuietly(vararg streams: Closeable) = closeAll(*streams)

        @JvmStatic
        fun closeAll(vararg streams: Closeable) {
            // Each stream is closed in its own try, so one IOException does not stop the rest.
            for( strm in streams ) {
                try {
                    strm.close()
                }
                catch(e: IOException) {
                    // Only IOException is caught; any other exception propagates and skips the
                    // remaining streams.
                    Timber.e(e, "Failed to close stream %s", strm)
                }
            }
        }
    }
}
