/*
 * Task model for the "preventive-maintenance" type. The public constructor starts a new task of
 * that type. The companion lookups build one from a doc or id, parse its properties and return
 * null when it has no backing document.
 */
package com.obmevia.sightplanlib.model.task

import com.couchbase.lite.z_2

class SPPreventiveMaintenance : SPTask {

    companion object {
        const val SP_PREVENTIVE_MAINTENANCE_TYPE = "preventive-maintenance"

        /**
         * Unlike the other task types, the doc and id here are nullable and passed to the
         * superclass unchanged.
         */
        fun getByDoc(doc: z_2?): SPPreventiveMaintenance? {
            return SPPreventiveMaintenance(doc).also {
                if (it?.document == null) return null
            }
        }

        fun getById(id: String?): SPPreventiveMaintenance? {
            return SPPreventiveMaintenance(id).also {
                if (it?.document == null) return null
            }
        }
    }

    constructor() : super(SP_PREVENTIVE_MAINTENANCE_TYPE, false)
    private constructor(id: String?) : super(id) {
        parseDocument(documentProperties)
    }

    private constructor(doc: z_2?) : super(doc) {
        parseDocument(documentProperties)
    }

}
