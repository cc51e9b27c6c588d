/*
 * Exposes what a note needs from the item it is attached to: ids, comment key, default note type
 * and location.
 */
package com.obmevia.sightplanlib.model.note

import com.obmevia.sightplanlib.model.location.SPLocation

interface NoteInfoProvider {
    val commentType: String
    val noteType: String?
    val id: String?
    fun locationForNoteInfo(): SPLocation?
    val parentId: String?
    val parentCommentType: String?
    fun targetHasParent(): Boolean
}
