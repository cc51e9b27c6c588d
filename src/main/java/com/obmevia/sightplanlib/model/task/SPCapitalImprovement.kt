/*
 * Task subtype for capital improvements, built from an ID, from a z_2 document or as a new task
 * tagged with its type string. Lookups by ID or document return null when no document backs the
 * instance.
 */
package com.obmevia.sightplanlib.model.task

import com.couchbase.lite.z_2

class SPCapitalImprovement : SPTask {
    /**
     * Parses documentProperties only after the superclass constructor has run, so the loaded
     * fields are available.
     */
    private constructor(id: String) : super(id) {
        this.parseDocument(this.documentProperties)
    }

    constructor() : super(SP_CAPITAL_IMPROVEMENT_TYPE, Any())

    private constructor(doc: z_2) : super(doc) {
        this.parseDocument(this.documentProperties)
    }


    companion object {
        const val SP_CAPITAL_IMPROVEMENT_TYPE: String = "capital-improvement"

        fun getByDoc(doc: z_2): SPCapitalImprovement? {
            val capitalImprovement = SPCapitalImprovement(doc)
            return if (capitalImprovement.document == null) {
                null
            } else capitalImprovement
        }

        fun getById(id: String): SPCapitalImprovement? {
            val capitalImprovement = SPCapitalImprovement(id)
            return if (capitalImprovement.document == null) {
                null
            } else capitalImprovement
        }
    }
}
