/*
 * Groups upload status items under a document id and type; the item list itself may be null.
 */
package com.obmevia.sightplanlib.model.file_attachment

data class UploadStatusResponse(
    val docId: String?,
    val docType: String?,
    val items: List<UploadStatusItem>?
)
