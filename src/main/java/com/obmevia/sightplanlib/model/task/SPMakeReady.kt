/*
 * Task model for the "make-ready" type. The public constructor starts a new task of that type.
 * getByDoc and getById build one from stored data, parse its properties and return null if no
 * document backs it.
 */
package com.obmevia.sightplanlib.model.task

import com.couchbase.lite.z_2

class SPMakeReady : SPTask {

    companion object {
        const val SP_MAKE_READY_TYPE = "make-ready"

        fun getByDoc(doc: z_2): SPMakeReady? {
            return SPMakeReady(doc).also {
                if (it?.document == null) return null
            }
        }

        fun getById(id: String): SPMakeReady? {
            return SPMakeReady(id).also {
                if (it?.document == null) return null
            }
        }
    }

    constructor() : super(SP_MAKE_READY_TYPE, false)
    private constructor(id: String) : super(id) {
        parseDocument(documentProperties)
    }

    private constructor(doc: z_2) : super(doc) {
        parseDocument(documentProperties)
    }

}
