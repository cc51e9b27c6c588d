package app.filetransfer

/**
 * Pairs a remote download url with the mime type of its file.
 */
data class FileDownloadRequestData (
    val remoteDownloadUrl: String,
    val mimeType: String
)
