package app.filetransfer

import app.assignment.files.FileListItem

/**
 * Snapshot for the file list: its items, the transfer count and the connectivity state.
 */
data class TaskFileListUpdate(
    val fileListItems: List<FileListItem>,
    val transferCount: Int,
    val readyState: ConnectivityState
)
