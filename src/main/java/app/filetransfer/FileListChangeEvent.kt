package app.filetransfer

/**
 * Bundles blocks, transfers, permission and readiness so they change together.
 */
data class FileListChangeEvent (
    val fileAttachmentBlocks: List<FileAttachmentBlock>,
    val attachmentTransfers: List<AttachmentTransfer>,
    val hasFilePermissions: Boolean,
    val fileReadyState: ConnectivityState
)
