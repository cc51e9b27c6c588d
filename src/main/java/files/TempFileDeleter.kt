/*
 * Deletes a file and logs its absolute path when File.delete reports failure, without throwing.
 */
package files

import java.io.File
import timber.log.Timber

/**
 * Quietly delete a file.
 */
class TempFileDeleter {
    companion object {
        fun deleteTempFile(file: File) {
            if(!file.delete()) {
                Timber.e("Failed to delete temp download file: " + file.absolutePath)
            }
        }
    }
}
