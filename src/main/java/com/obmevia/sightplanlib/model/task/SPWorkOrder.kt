/*
 * Work-order task: the no-argument constructor creates a new task of type "work-order", while the
 * id and document constructors load existing data and parse it. getById and getByDoc return null
 * when no document exists.
 */
package com.obmevia.sightplanlib.model.task

import com.couchbase.lite.z_2

class SPWorkOrder : SPTask {
    constructor(): super(SP_WORK_ORDER_TYPE, false)
    constructor(id: String): super(id) {
        parseDocument(documentProperties)
    }

    constructor(doc: z_2): super(doc) {
        parseDocument(documentProperties)
    }

    companion object {
        const val SP_WORK_ORDER_TYPE = "work-order"

        fun getById(id: String): SPWorkOrder? {
            val task = SPWorkOrder(id)
            return if (task.document == null) null else task
        }

        fun getByDoc(doc: z_2): SPWorkOrder? {
            val task = SPWorkOrder(doc)
            return if (task.document == null) null else task
        }
    }
}
