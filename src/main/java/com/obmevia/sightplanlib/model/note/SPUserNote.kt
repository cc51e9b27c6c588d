/*
 * Creates user notes. Public constructors set the note type, private ones load and parse an
 * existing document, and the companion factories return null when no document exists.
 */
package com.obmevia.sightplanlib.model.note

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.task.SPProgressItem

class SPUserNote : SPNote {
    constructor() {
        noteType = USER_NOTE_TYPE
    }

    /**
     * A null item throws before the base constructor runs.
     */
    constructor(item: SPProgressItem?) : super(item!!) {
        noteType = USER_NOTE_TYPE
    }

    constructor(noteInfoProvider: NoteInfoProvider) : super(noteInfoProvider) {
        // The type comes from the provider and may be null, which would make a later save throw.
        noteType = noteInfoProvider.noteType
    }

    private constructor(id: String?) : super(id) {
        parseDocument(documentProperties)
    }

    private constructor(doc: z_2?) : super(doc) {
        parseDocument(documentProperties)
    }

    companion object {
        const val TYPE = "note"
        const val USER_NOTE_TYPE = "user-note"

        @JvmStatic
        fun getById(id: String?): SPUserNote? {
            val userNote = SPUserNote(id)
            // A missing document is reported as null instead of returning an empty note.
            return if (userNote.document == null) null else userNote
        }


        @JvmStatic
        fun getByDoc(doc: z_2?): SPUserNote? {
            val userNote = SPUserNote(doc)
            return if (userNote.document == null) null else userNote
        }
    }
}
