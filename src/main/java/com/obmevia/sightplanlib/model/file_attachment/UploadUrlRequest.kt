/*
 * Describes a file to request an upload URL for; filename, MIME type, purpose, title and length
 * are non-null, while the metadata map and the other ids may be null.
 */
package com.obmevia.sightplanlib.model.file_attachment

data class UploadUrlRequest(
    // Required fields
    val filename: String,
    val mimeType: String,
    val purpose: String,
    val title: String,
    val length: Long,

    // Optional Metadata
    val meta: Map<String, String>?,

    val attachmentId: String?,
    val revision: String?,
    val docType: String?,
    val locationId: String?
)
