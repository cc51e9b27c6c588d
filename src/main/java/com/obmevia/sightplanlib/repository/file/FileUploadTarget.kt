/*
 * Read-only contract of four string identifiers: type, id, location id and revision id.
 */
package com.obmevia.sightplanlib.repository.file

interface FileUploadTarget {
    val uploadTargetType: String
    val uploadTargetId: String
    val uploadTargetLocationId: String
    val uploadTargetRevisionId: String
}
