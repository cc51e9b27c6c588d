package files

import android.webkit.MimeTypeMap

class FileExtensions {
    companion object {
        /**
         * Determine if the current extension is valid. If it is not, then attempt to derive a valid
         *  extension from the mime type. If that fails then simply return the current file name.
         *
         *  @param filename A valid file name is expected, however this does not need to include
         *   a known file extension.
         *  @param mimeType The assumed mime type of the file. If present, a suitable extension
         *   will be derived from it. If that is not possible, filename will be returned unmodified.
         *  @return filename with a suitable file extension if possible.
         */
        fun ensureFileExtension(filename: String, mimeType: String): String {
            // Try to keep the current file extension
            val extension = getFileExtension(filename)
            // A recognised extension wins and mimeType is ignored.
            if( extension.length > 0 ) {
                val validMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                if( validMimeType != null && validMimeType.isNotEmpty() ) {
                    return filename
                }
            }

            // The current extension is not valid, so attempt to determine the correct one from
            //  the mime type.
            val newExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: ""
            // Unknown mime type: the name is returned unchanged, even with an unrecognised
            // extension.
            if( newExtension.isEmpty() ) {
                return filename
            }

            // Appends rather than replaces, so an unrecognised "scan.foo" with "image/png" becomes
            // "scan.foo.png".
            return "$filename.$newExtension"
        }

        /**
         * Get a file extension from a provided file path
         *
         * @param filePath The full path and file name
         * @return the file extension
         */
        /** The name ensureFileExtension is called by in the upload code. */
        fun ensureExtension(filename: String, mimeType: String): String = ensureFileExtension(filename, mimeType)

        fun getFileExtension(filePath: String): String {
            val lastDot = filePath.lastIndexOf('.')
            // Only the last dot counts: "a.tar.gz" gives "gz", while "name." and "name" both give
            // "".
            if( lastDot == -1 || lastDot == filePath.length - 1 ) {
                return ""
            }

            return filePath.substring(lastDot + 1)
        }
    }
}
