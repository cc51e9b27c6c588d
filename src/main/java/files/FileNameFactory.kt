/*
 * Builds file names from the current AppDate time and an extension, so "jpg" gives
 * "file<time>.jpg". Both companion functions return the same name.
 */
package files

import android.content.Context
import app.media2.AppDate

class FileNameFactory(
        val context: Context,
        val fileCopyHelper: StreamUtils,
        private val fileExtensionHelper: FileExtensions)
{
    companion object {
        fun createFileName(extension: String): String = "file${AppDate().getTime()}.$extension"

        /** [createFileName] under the name the upload preparation uses. */
        fun fileNameForExtension(extension: String): String = createFileName(extension)
    }
}
