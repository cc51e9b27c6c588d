/*
 * Base class for localized classification types that adds a display index, type id and system
 * value parsed from the document, plus an icon attachment chosen by screen density. parseDocument
 * fills these fields after the parent class has parsed its own.
 */
package com.obmevia.sightplanlib.model.classification

import com.couchbase.lite.p
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.attachment.factories.safeCastInteger
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.base.SPLocalizedItem
import com.obmevia.sightplanlib.util.Device

abstract class SPClassificationType : SPLocalizedItem {

    constructor(doc: z_2?) : super(doc) {}
    constructor(id: String?) : super(id)

    var displayIndex: Int? = null
    var system: Int? = null
    var typeID: String? = null

    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        displayIndex = properties[DISPLAY_INDEX].safeCastInteger()
        typeID = properties[TYPE_ID].safeCastString()
        system = properties[SYSTEM].safeCastInteger()
    }

    /**
     * Null when document is null; SPPlaceIconFetcher uses this as the media cache key.
     */
    val cacheKey: String?
        get() = document?.b

    override val cblAttachment: p?
        get() = if (Device.getDensity() <= 160) {
            getCblAttachmentWithName("icon.png")
        } else {
            getCblAttachmentWithName("icon2x.png")
        }

    companion object {
        private const val TYPE_ID = "typeID"
        private const val SYSTEM = "system"
        private const val DISPLAY_INDEX = "displayIndex"
    }
}
