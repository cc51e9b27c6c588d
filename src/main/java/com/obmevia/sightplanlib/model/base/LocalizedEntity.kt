/*
 * Keeps a shared Context set by init, and resolves a display name from a language-code map: the
 * device's first preferred language, then English, else an empty string.
 */
package com.obmevia.sightplanlib.model.base

import android.content.Context
import androidx.core.os.LocaleListCompat
import java.util.Locale

abstract class LocalizedEntity {
    companion object {
        @JvmField
        var context: Context? = null

        @JvmStatic
        fun init(_context: Context?) {
            context = _context
        }
    }

    @JvmField
    protected var displayNames: Map<String, *>? = null

    open fun displayName(): String {
        displayNames?.let { displayNameMap ->
            val langCode = LocaleListCompat.getDefault().get(0)?.language ?: Locale.ENGLISH.language
            return if (displayNameMap.containsKey(langCode)) {
                // A key that is present but maps to null yields "" rather than falling back to
                // English.
                displayNameMap[langCode] as String? ?: ""
            } else {
                displayNameMap[Locale.ENGLISH.language] as String? ?: ""
            }
        }
        return ""
    }
}
