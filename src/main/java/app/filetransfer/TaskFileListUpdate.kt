package app.filetransfer

/**
 * Combined file rows, transfer count and connectivity state are delivered as one update.
 */
data class TaskFileListUpdate(
    val fileListItems: List<CombinedFileInfo>,
    val transferCount: Int,
    val readyState: ConnectivityState
)
