package app.filetransfer

/**
 * Bundles blocks, transfers, permission and readiness so they change together. The transfers are
 * the raw rows of the transfer query (read with AttachmentTransfer.fromMap).
 */
data class FileListChangeEvent (
    val fileAttachmentBlocks: List<*>,
    val attachmentTransfers: List<*>,
    val hasFilePermissions: Boolean,
    val fileReadyState: ConnectivityState
)
