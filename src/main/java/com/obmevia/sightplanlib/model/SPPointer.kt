/*
 * Wraps a stored document as a read-only pointer model. Each private constructor hands the id or
 * document to BaseModel and then reads the pointer, scope id and sub type from the document
 * properties. Callers go through getById or getByDoc.
 */
package com.obmevia.sightplanlib.model

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString

class SPPointer : BaseModel {

    private constructor(id: String?) : super(id) {
        parseDocument(documentProperties)
    }

    private constructor(doc: z_2?) : super(doc) {
        parseDocument(documentProperties)
    }

    var pointer: String? = null
        private set
    var subType: String? = null
        private set
    private var scopeId: String? = null

    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        pointer = properties[POINTER_KEY].safeCastString()
        scopeId = properties[SCOPE_ID_KEY].safeCastString()
        subType = properties[SUBTYPE_KEY].safeCastString()
    }

    companion object {

        private const val POINTER_KEY = "pointer"
        private const val SCOPE_ID_KEY = "scopeId"
        private const val SUBTYPE_KEY = "subType"
        const val TYPE = "pointer"

        fun getById(id: String?): SPPointer? {
            val pointer = SPPointer(id)
            // A model whose document stayed null is discarded, so callers get null instead of an
            // empty pointer.
            return if (pointer.document != null) pointer else null
        }

        @JvmStatic
        fun getByDoc(doc: z_2?): SPPointer? {
            val pointer = SPPointer(doc)
            return if (pointer.document != null) pointer else null
        }
    }
}
