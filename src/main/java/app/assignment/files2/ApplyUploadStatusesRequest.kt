/*
 * Carries the file list, the server's upload status response and the target document id needed to
 * apply upload statuses.
 */
package app.assignment.files2

import app.assignment.files.FileListItem
import com.obmevia.sightplanlib.model.file_attachment.UploadStatusResponse

data class ApplyUploadStatusesRequest(val fileList: List<FileListItem>,
                                                val uploadStatusResponse: UploadStatusResponse,
                                                val targetDocId: String)
