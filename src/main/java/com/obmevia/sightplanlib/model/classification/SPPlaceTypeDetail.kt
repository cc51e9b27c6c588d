/*
 * Classification type that, besides what parseDocument fills in, exposes a parent SPPlaceType
 * resolved on demand from the PARENT entry of its document. Instances come only from the companion
 * factories, which return null when the built object has no document.
 */
package com.obmevia.sightplanlib.model.classification

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString

class SPPlaceTypeDetail : SPClassificationType {

    private var _parent: SPPlaceType? = null
    val parent: SPPlaceType?
        get() {
            val doc = document
            val id = doc?.k(PARENT)?.safeCastString()
            // Once found, the parent is cached and returned directly; while it is still null every
            // read repeats the lookup, and an SPPlaceType is only built after database.i reports
            // something for the id, so an unknown id yields null.
            if (_parent == null && id != null) {
                if (com.obmevia.sightplanlib.model.BaseModel.Companion.database
                        .i(id) != null
                ) {
                    _parent = com.obmevia.sightplanlib.model.classification.SPPlaceType.Companion.getById(
                        id
                    )
                }
            }
            return _parent
        }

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

        const val PLACE_TYPE_DETAIL_TYPE = "place-type-detail"
        private const val PARENT = "parent"

        /**
         * Factory functions
         */
        fun getByDoc(doc: z_2?): SPPlaceTypeDetail? {
            val type = SPPlaceTypeDetail(doc)
            return if (type.document == null) null else type
        }

        fun getById(id: String?): SPPlaceTypeDetail? {
            val type = SPPlaceTypeDetail(id)
            return if (type.document == null) null else type
        }
    }
}
