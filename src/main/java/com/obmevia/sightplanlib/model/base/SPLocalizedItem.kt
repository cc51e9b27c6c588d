/*
 * A model base that reads its language-keyed display names from its document in parseDocument.
 * displayName() picks the device's first preferred language, falls back to "en", and returns null
 * when there is no map or no usable entry.
 */
package com.obmevia.sightplanlib.model.base

import androidx.core.os.LocaleListCompat
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel

abstract class SPLocalizedItem: BaseModel {

    constructor(id: String?): super(id)

    constructor(doc: z_2?): super(doc)

    constructor()

    var displayNames: HashMap<String, Any>? = null

    fun displayName(): String? {
        return displayNames?.let { namesMap ->

            val langCode = LocaleListCompat.getDefault().get(0)?.language ?: DEFAULT_LANGUAGE

            if (namesMap.containsKey(langCode)) {
                // The safe cast `as?` turns a non-string value into null instead of throwing.
                namesMap.get(langCode) as? String? ?: null
            } else {
                namesMap.get(DEFAULT_LANGUAGE) as? String? ?: null
            }
        }
    }

    companion object {
        const val DEFAULT_LANGUAGE = "en"
        const val DISPLAY_NAMES = "displayNames"
    }

    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        // This runs on every parse, so a null document resets displayNames to null.
        val documentDisplayNames = document?.h(DISPLAY_NAMES)?.m()
        displayNames = documentDisplayNames
    }

}
