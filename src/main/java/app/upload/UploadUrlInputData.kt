/*
 * Same shape as FallbackStateInputData, a File with its full AttachmentUploadData, but as a
 * separate type.
 */
package app.upload

import binding.FileNameUtils
import java.io.File

data class UploadUrlInputData(
    val file: File,
    val uploadData: AttachmentUploadData,
) : FileNameUtils()
