/*
 * Identifies by id the task whose file list is requested.
 */
package app.assignment.files2

data class TaskFileListRequest(val taskId: String)
