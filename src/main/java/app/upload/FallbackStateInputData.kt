/*
 * Couples a File with its whole AttachmentUploadData record instead of selected fields.
 */
package app.upload

import binding.FileNameUtils
import java.io.File

data class FallbackStateInputData(
    val file: File,
    val uploadData: AttachmentUploadData,
) : FileNameUtils()
