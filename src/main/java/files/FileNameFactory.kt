package files

import android.content.Context
import app.media2.AppDate

class FileNameFactory(
        val context: Context,
        private val fileCopyHelper: StreamUtils,
        private val fileExtensionHelper: FileExtensions)
{
    companion object {
        /**
         * Example: "pdf" gives "file<time>.pdf"; two calls with the same time give the same name.
         */
        fun createFileName(extension: String): String = "file${AppDate().getTime()}.$extension"
    }
}
