/*
 * Describes one attachment's upload; every field is nullable, so callers must handle absent
 * values.
 */
package com.obmevia.sightplanlib.model.file_attachment

data class UploadStatusItem(
    val userId: String?,
    val attachmentId: String?,
    val fileName: String?,
    val purpose: String?,
    val title: String?,
    val statusActivity: StatusActivity?,
)
