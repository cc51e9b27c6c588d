package app.files2

import java.io.File
import timber.log.Timber

object FileUtils {

    /**
     * Deletes the files at the given paths; null paths are skipped. True only when every file
     * that was there is gone.
     */
    @JvmStatic
    fun deleteFiles(vararg paths: String?): Boolean {
        var allDeleted = true
        for (path in paths) {
            if (path == null) continue
            val file = File(path)
            if (file.exists() && !file.delete()) {
                Timber.w("Could not delete file at %s", path)
                allDeleted = false
            }
        }
        return allDeleted
    }

    /** Deletes the directory and everything in it; true when it is gone. */
    @JvmStatic
    fun deleteDirectory(directory: File): Boolean = directory.deleteRecursively()

    /** Deletes the file, or the directory and everything in it; true when it is gone. */
    @JvmStatic
    fun deleteRecursively(file: File): Boolean = file.deleteRecursively()
}
