/*
 * Task model for the "inspection-point" type. The public constructor starts a new task of that
 * type. The companion lookups build one from a doc or an id, parse its stored properties, and
 * return null when no document backs it.
 */
package com.obmevia.sightplanlib.model.task

import com.couchbase.lite.z_2

class SPInspectionPoint : SPTask {

    companion object {
        const val SP_INSPECTION_POINT_TYPE = "inspection-point"
        
        /**
         * The properties are parsed before the null check, so parseDocument runs even when the
         * lookup then returns null.
         */
        fun getByDoc(doc: z_2): SPInspectionPoint? {
            return SPInspectionPoint(doc).also {
                if (it?.document == null) return null
            }
        }

        fun getById(id: String): SPInspectionPoint? {
            return SPInspectionPoint(id).also {
                if (it?.document == null) return null
            }
        }
    }
    
    constructor() : super(SP_INSPECTION_POINT_TYPE, false)
    private constructor(id: String) : super(id) {
        parseDocument(documentProperties)
    }

    private constructor(doc: z_2) : super(doc) {
        parseDocument(documentProperties)
    }

}
