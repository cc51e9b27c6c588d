/*
 * Wraps a stored icon document and reads its scope, scope id and SVG zip URL into fields. Both
 * private constructors call parseDocument right after the base class is built, so the fields are
 * filled before a caller gets the object. The factory methods return null instead of an instance
 * whose document is null.
 */
package com.obmevia.sightplanlib.model.classification

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString

class Icons : BaseModel {

    private var scope: String? = null
    private var scopeId: String? = null
    var svgUrl: String? = null
        private set

    private constructor(doc: z_2) : super(doc) {
        parseDocument(documentProperties)
    }

    private constructor(id: String) : super(id) {
        parseDocument(documentProperties)
    }

    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        scope = properties[SCOPE_KEY].safeCastString()
        scopeId = properties[SCOPE_ID_KEY].safeCastString()
        // svgUrl comes from the "svgZip" key and is the only parsed value readable from outside.
        svgUrl = properties[SVG_ZIP_DOWNLOAD_URL_KEY].safeCastString()
    }

    companion object {
        @JvmStatic
        fun getByDoc(doc: z_2): Icons? {
            val placeDoc = Icons(doc)
            return if (placeDoc.document == null) null else placeDoc
        }

        fun getById(id: String): Icons? {
            val placeDoc = Icons(id)
            return if (placeDoc.document == null) null else placeDoc
        }

        const val TYPE = "icons"
        private const val SCOPE_ID_KEY = "scopeId"
        private const val SCOPE_KEY = "scope"
        private const val SVG_ZIP_DOWNLOAD_URL_KEY = "svgZip"
        /**
         * Fixed document id for the global categories icon set.
         */
        const val ICONS_GLOBAL_DOC_ID = "icon:global:categories"
    }
}
