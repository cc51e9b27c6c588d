/*
 * Extracts a zip archive into a target directory as the body of an Rx 3 Single. A non-zero kind
 * passes both paths to PeopleDetailListItemBuilder instead. Entries are streamed one at a time
 * through an 8 KB buffer, and any failure ends with onError after the zip stream is closed,
 * leaving files already written in place.
 */
package app.media2

import com.obmevia.sightplanmobile.peopleSection.listItemBuilders.PeopleDetailListItemBuilder
import io.reactivex.rxjava3.core.SingleEmitter
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream
import timber.log.Timber

/**
 * Unzips a zip file into a directory. Call subscribe() to execute the unzip.
 *
 * @param zipFilePath the absolute path of the zip file to unzip.
 * @param targetDirPath the absolute path of the directory to unzip the archive to.
 * @param kind 0 unzips; any other value hands both strings to [PeopleDetailListItemBuilder].
 */
class UnzipTask(
    private val zipFilePath: String,
    private val targetDirPath: String,
    private val kind: Int
) : io.reactivex.rxjava3.core.SingleOnSubscribe<Any> {

    override fun subscribe(emitter: SingleEmitter<Any>) {
        when (kind) {
            0 -> {
                // The stream is opened before the try, so a missing zip file throws out of
                // subscribe rather than reaching the catch below.
                val zipFileStream =
                    ZipInputStream(BufferedInputStream(FileInputStream(zipFilePath)))
                try {
                    val buffer = ByteArray(8192)
                    // Both sides of the prefix test get a trailing separator, so with target
                    // /data/out an entry resolving to /data/outside/x becomes /data/outside/x/,
                    // which does not start with /data/out/ and is rejected.
                    val targetDirCanonical = File(targetDirPath).canonicalPath + File.separator

                    var zipEntry = zipFileStream.nextEntry
                    while (zipEntry != null) {
                        val targetFile = File(targetDirPath, zipEntry.name)
                        // Reject entries that would be written outside the target directory.
                        if (!(targetFile.canonicalPath + File.separator).startsWith(targetDirCanonical)) {
                            emitter.onError(IOException("Zip entry outside target directory: ${zipEntry.name}"))
                            return
                        }
                        // A directory entry is itself the folder to ensure; a file entry needs its
                        // parent, so a/b/c.txt creates a/b first.
                        val parentDir = if (zipEntry.isDirectory) targetFile else targetFile.parentFile
                        if (parentDir.isDirectory || parentDir.mkdirs()) {
                            if (zipEntry.isDirectory) {
                                zipEntry = zipFileStream.nextEntry
                                continue
                            }
                            val fileOutputStream = FileOutputStream(targetFile)
                            try {
                                var read = zipFileStream.read(buffer)
                                while (read != -1) {
                                    fileOutputStream.write(buffer, 0, read)
                                    read = zipFileStream.read(buffer)
                                }
                                fileOutputStream.close()
                            } catch (ex: IOException) {
                                Timber.e("Failed to copy zip entry to target file.")
                                fileOutputStream.close()
                                emitter.onError(ex)
                                return
                            }

                            zipFileStream.closeEntry()
                            zipEntry = zipFileStream.nextEntry
                        } else {
                            emitter.onError(FileNotFoundException("Failed to verify directory: ${parentDir.absolutePath}"))
                            return
                        }
                    }

                } catch (ex: Exception) {
                    Timber.e("Failed to unzip file: $ex")
                    emitter.onError(ex)
                    return
                } finally {
                    zipFileStream.close()
                }

                // The archive is deleted only after full extraction; if that fails the Single
                // still succeeds, with only a log line.
                val zipFile = File(zipFilePath)
                if (!zipFile.delete()) {
                    Timber.e("Failed to delete file ${zipFile.name} after unzipping completed")
                }
                emitter.onSuccess(File(targetDirPath))
            }
            else -> {
                PeopleDetailListItemBuilder.emitInputData(zipFilePath, targetDirPath, emitter)
            }
        }
    }
}
