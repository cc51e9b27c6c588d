package files

import android.content.Context
import app.media2.AppDate
import java.io.File
import java.io.IOException
import timber.log.Timber

class TempFileCreator(
    private val appContext: Context,
    private val fileExtensionHelper: FileExtensions,
    private val fileUtilWrapper: FileUtilWrapper)
{
    /**
     * Create a returnable temp file with the specified file name, or return null.
     *
     * @param parentDir Descend from this directory.
     * @param fileName Use this name for the temp file.
     * @return The requested temp file, created, or null on failure.
     */
    @Throws(IOException::class)
    private fun createTempFile(parentDir: File, fileName: String): File?
    {
        // Create the parent directory, if any
        if( !parentDir.exists() )
        {
            // Nothing below can be created without the parent, so fail with null instead of
            // throwing.
            if( !parentDir.mkdirs() ) {
                Timber.e("Named temp file failed for " + parentDir + " -> " + fileName)
                return null
            }
        }

        val c_TEMP_FILE_DIR = "/temp_files/"
        // File(parent, child) resolves the slashed child under parentDir, giving
        // parentDir/temp_files.
        val tempFileDir = File(parentDir, c_TEMP_FILE_DIR)

        // Make sure the temp dir exists
        if( !tempFileDir.exists() ) {
            if( !tempFileDir.mkdirs() ) {
                // Only logged; createNewFile below then throws IOException to the caller.
                Timber.e("Failed to create directory=$c_TEMP_FILE_DIR")
            }
        }
        else if( !tempFileDir.isDirectory ) {
            Timber.e("Found non-directory file=$tempFileDir")
            return null
        }

        // This is the file we'll return
        val returnableFile = File(tempFileDir, fileName)

        // If somehow it exists before this call, we should not use it!
        if( returnableFile.exists() ) {
            // A leftover file may hold stale data, so refuse rather than overwrite.
            Timber.e("Temp file already exists, will NOT reuse")
            return null
        }
        // createNewFile is atomic; false means the name was taken after the exists check.
        return if( !returnableFile.createNewFile() ) null else returnableFile
    }

    /**
     * Create a returnable temp file with the specified file name or, if that exists, create
     *  another temp file with a similar name.
     * The temp file will be created under the app's cache directory.
     *
     * @param fileName Use this name for the temp file.
     * @return A File object representing the temp file or null on failure.
     */
    /** The cache file of that name, as the copy code asks for it. */
    @Throws(IOException::class)
    fun createFile(fileName: String): File? = createCacheFile(fileName)

    @Throws(IOException::class)
    fun createCacheFile(fileName: String): File?
    {
        val cacheDirPath = "${appContext.cacheDir}/temp_files/"
        // Same path createTempFile builds: cacheDir/temp_files/fileName.
        val existingFile = File("$cacheDirPath/$fileName")
        val cacheFile: File?
        if( existingFile.exists() ) {
            val atExt = FileExtensions.Companion.getFileExtension(fileName)
            // Example: existing "photo.jpg" is retried as "photo_<time>.jpg".
            val newName = "${existingFile.nameWithoutExtension}_${AppDate().getTime()}.$atExt"
            // The new name can still collide, in which case createTempFile returns null.
            cacheFile = createTempFile(appContext.cacheDir, newName)
        }
        else {
            cacheFile = createTempFile(appContext.cacheDir, fileName)
        }

        return cacheFile
    }
}
