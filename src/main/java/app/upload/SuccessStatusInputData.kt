/*
 * Same five fields as CleanUpInputData but in a different order, so positional construction must
 * follow this order.
 */
package app.upload

import binding.FileNameUtils
import java.io.File

data class SuccessStatusInputData(
    val targetDocId: String,
    val attachmentId: String,
    val transferDocId: String,
    val file: File,
    val mimeType: String,
) : FileNameUtils()
