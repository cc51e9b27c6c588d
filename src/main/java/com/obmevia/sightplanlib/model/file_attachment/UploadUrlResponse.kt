/*
 * Pairs an upload URL with an attachment id; both are nullable, so check each before use.
 */
package com.obmevia.sightplanlib.model.file_attachment

data class UploadUrlResponse(
    val url: String?,
    val attachmentId: String?
)
