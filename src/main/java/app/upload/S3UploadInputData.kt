/*
 * Holds a File with its ids and MIME type; s3Url is required here, unlike the nullable one in
 * AttachmentUploadData.
 */
package app.upload

import binding.FileNameUtils
import java.io.File

data class S3UploadInputData(
    val s3Url: String,
    val file: File,
    val mimeType: String,
    val transferDocId: String,
    val attachmentId: String,
    val targetDocId: String,
) : FileNameUtils()
