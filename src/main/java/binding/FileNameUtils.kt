package binding

import files.FileExtensions

/**
 * Base of the attachment upload step inputs, and the local file naming of downloaded
 * attachments.
 */
abstract class FileNameUtils {

    companion object {

        /**
         * The file name with an extension that fits its content type (see
         * [FileExtensions.ensureFileExtension]).
         */
        @JvmStatic
        fun buildFileName(fileName: String, contentType: String): String =
            FileExtensions.ensureFileExtension(fileName, contentType)
    }
}
