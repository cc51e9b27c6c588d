/*
 * Wraps a classification type built from an id or a z_2 document by private constructors that both
 * run parseDocument on documentProperties; callers go through the companion factories, which
 * return null when the built object ends up with no document.
 */
package com.obmevia.sightplanlib.model.classification

import com.couchbase.lite.z_2

class SPPlaceType : SPClassificationType {

    /**
     * Constructors
     */
    private constructor(id: String?) : super(id) {
        parseDocument(documentProperties)
    }

    private constructor(doc: z_2?) : super(doc) {
        parseDocument(documentProperties)
    }

    companion object {

        const val PLACE_TYPE_TYPE = "place-type"

        /**
         * Factory functions
         */
        fun getByDoc(doc: z_2?): SPPlaceType? {
            val type = SPPlaceType(doc)
            return if (type.document == null) null else type
        }

        fun getById(id: String?): SPPlaceType? {
            val type = SPPlaceType(id)
            return if (type.document == null) null else type
        }
    }
}
