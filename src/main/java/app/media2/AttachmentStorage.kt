/*
 * Copies files into an "attachments" folder under the given files directory, and later checks for,
 * resolves and deletes them by key. Every method builds that folder path from filesDir the same
 * way, so a key finds a file only when the key plus its chosen extension matches the stored file
 * name. Failures in adding are sent to SPNonFatalExceptionLogger and signalled by a null return
 * instead of being thrown. One shared instance sits in the companion object and must be assigned
 * before it is read.
 */
package app.media2

import android.net.Uri
import app.files2.ObmeViaUtils
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment
import com.obmevia.sightplanlib.util.AttachmentStorageException
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import java.io.File
import timber.log.Timber

class AttachmentStorage(private val filesDir: File) {

    /** The files directory the "attachments" folder lives in. */
    val internalDir: File
        get() = filesDir

    /**
     * Returns the absolute destination path on success, or null when the source is missing, the
     * folder can't be made or the copy fails. The copy keeps the source file name, so adding
     * /tmp/a.jpeg yields <filesDir>/attachments/a.jpeg, and two sources with the same name target
     * the same destination.
     */
    fun addAttachment(filepath: String): String? {
        val srcFile = File(filepath)
        if (!srcFile.exists()) {
            SPNonFatalExceptionLogger.logException(
                AttachmentStorageException(
                    "Unable to add file to Internal storage. Path = [" + filepath + "]"
                )
            )
            return null
        }

        val attachmentsDir =
            File(filesDir.absolutePath + File.separator + "attachments")
        if (!File(attachmentsDir.absolutePath).exists()) {
            Timber.v("Internal Attachment directory does not exist.  Attempt to create it.")
            // mkdir creates only this one level, so it relies on filesDir already existing.
            if (File(attachmentsDir.absolutePath).mkdir()) {
                Timber.v("Internal Attachment directory created.")
            } else {
                SPNonFatalExceptionLogger.logException(
                    AttachmentStorageException(
                        "Failed to create Internal Attachment directory! Unable to add file"
                    )
                )
                return null
            }
        }

        val destPath = attachmentsDir.absolutePath + File.separator + srcFile.name

        if (!ObmeViaUtils.copyFile(srcFile.absolutePath, destPath)) {
            SPNonFatalExceptionLogger.logException(
                AttachmentStorageException(
                    "Failed to copy file [" +
                        srcFile.absolutePath +
                        "] to [" + destPath + ")"
                )
            )
            return null
        }

        Timber.v("File [%s] successfully added to Internal files directory", destPath)
        return destPath
    }

    fun attachmentExists(key: String): Boolean {
        // The extension comes from substrings of the key: image or asset keys get .jpeg and audio
        // keys get .mp4, so a key containing "spaudioattachment" is looked up as
        // attachments/<key>.mp4.
        val appends = when {
            key.contains("spimageattachment") || key.contains("asset:") -> ".jpeg"
            key.contains("spaudioattachment") -> ".mp4"
            else -> null
        }
        val path = filesDir.absolutePath + File.separator + "attachments" + File.separator + key + appends
        return File(path).exists()
    }

    /**
     * Picks the files to delete by MIME type: for image/jpeg the original plus its preview and
     * thumbnail variants, for audio/mp4 the single .mp4 file, and nothing for any other type.
     * Missing or undeletable files are only logged, and nothing is returned to the caller.
     */
    fun deleteAttachmentFiles(fullAttachmentVariantId: String, mimeType: String) {
        try {
            val paths = mutableListOf<String>()
            val attachmentsDir = File(filesDir.absolutePath + File.separator + "attachments")
            when {
                mimeType == "image/jpeg" -> {
                    // If image jpeg add all variations (thumbnail, and preview).
                    val variantUuid = AttachmentFactory.getUUIDFromId(fullAttachmentVariantId)
                    // The preview and thumbnail names are derived from the UUID part of the id,
                    // while the original file uses the full id as given.
                    val previewUuid = SPImageAttachment.getImageAttachmentVariantId(
                        variantUuid,
                        ImageAttachmentType.PREVIEW
                    )
                    val thumbNailUuid = SPImageAttachment.getImageAttachmentVariantId(
                        variantUuid,
                        ImageAttachmentType.THUMBNAIL
                    )

                    // first original..
                    val originalPath =
                        attachmentsDir.absolutePath + File.separator + fullAttachmentVariantId + ".jpeg"
                    paths.add(originalPath)

                    // next preview..
                    val previewPath =
                        attachmentsDir.absolutePath + File.separator + previewUuid + ".jpeg"
                    paths.add(previewPath)

                    // finally thumbnail..
                    val thumbnailPath =
                        attachmentsDir.absolutePath + File.separator + thumbNailUuid + ".jpeg"
                    paths.add(thumbnailPath)
                }
                mimeType == "audio/mp4" -> {
                    val audioPath =
                        attachmentsDir.absolutePath + File.separator + fullAttachmentVariantId + ".mp4"
                    paths.add(audioPath)
                }
            }

            // Each path is checked and deleted on its own, so one missing variant does not stop
            // the others from being removed.
            paths.forEach {
                val file = File(it)
                if (file.exists()) {
                    if (file.delete()) {
                        Timber.v("[%s] successfully deleted from Internal files directory", it)
                    } else {
                        Timber.v("Unable to delete [%s] from Internal files directory", it)
                    }
                } else {
                    Timber.v("[%s] file does not exists in Internal files directory", it)
                }
            }
        } catch (e: Exception) {
            // If building or deleting the paths throws, it falls back to deleting by the string
            // form of what getAttachmentUri returns for the id.
            listOf(getAttachmentUri(fullAttachmentVariantId).toString()).forEach {
                val file = File(it)
                if (file.exists()) {
                    if (file.delete()) {
                        Timber.v("[%s] successfully deleted from Internal files directory", it)
                    } else {
                        Timber.v("Unable to delete [%s] from Internal files directory", it)
                    }
                } else {
                    Timber.v("[%s] file does not exists in Internal files directory", it)
                }
            }
        }

    }

    fun getAttachmentUri(key: String): Uri? {
        // Uses the same extension rule as attachmentExists, so both methods agree on which file a
        // key names.
        val appends = when {
            key.contains("spimageattachment") || key.contains("asset:") -> ".jpeg"
            key.contains("spaudioattachment") -> ".mp4"
            else -> null
        }
        val path = filesDir.absolutePath + File.separator + "attachments" + File.separator + key + appends
        val file = File(path)
        // A Uri is returned only while the file exists at call time; otherwise the result is null.
        if (file.exists()) {
            return Uri.fromFile(file)
        }
        return null
    }

    companion object {
        /**
         * Set once at session start (AppSession); reading it before that throws. Check with
         * hasInstance() first where that can happen.
         */
        @JvmStatic
        lateinit var instance: AttachmentStorage

        /**
         * Lets callers test for assignment first, since reading an unassigned lateinit property
         * throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun hasInstance(): Boolean = ::instance.isInitialized
    }
}
