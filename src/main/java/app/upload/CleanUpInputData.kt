/*
 * Pairs a File with its attachment, transfer and target document ids and its MIME type.
 */
package app.upload

import binding.FileNameUtils
import java.io.File

data class CleanUpInputData(
    val file: File,
    val attachmentId: String,
    val mimeType: String,
    val transferDocId: String,
    val targetDocId: String,
) : FileNameUtils()
