/*
 * Task model for the "resident-issue" type. The public constructor starts a new task of that type.
 * getByDoc and getById build one from a doc or id, parse its properties and return null when no
 * document backs it.
 */
package com.obmevia.sightplanlib.model.task

import com.couchbase.lite.z_2

class SPResidentIssue : SPTask {

    companion object {
        const val SP_RESIDENT_ISSUE_TYPE = "resident-issue"

        fun getByDoc(doc: z_2): SPResidentIssue? {
            return SPResidentIssue(doc).also {
                if (it?.document == null) return null
            }
        }

        fun getById(id: String): SPResidentIssue? {
            return SPResidentIssue(id).also {
                if (it?.document == null) return null
            }
        }
    }

    constructor() : super(SP_RESIDENT_ISSUE_TYPE, false)
    private constructor(id: String) : super(id) {
        parseDocument(documentProperties)
    }

    private constructor(doc: z_2) : super(doc) {
        parseDocument(documentProperties)
    }

}
