/*
 * Two-valued setting, View or Close, each with its display string.
 */
package com.obmevia.sightplanlib.model.classification

/**
 * View resources
 */
sealed class ViewResourceOn private constructor(val displayName: String) {

    object View : ViewResourceOn("view")
    object Close : ViewResourceOn("close")

    companion object {
        /**
         * Only the exact string "view" maps to View; null or any other value, even "View", gives
         * Close.
         */
        fun getFromString(string: String?): ViewResourceOn {
            return if (string == "view") com.obmevia.sightplanlib.model.classification.ViewResourceOn.View else com.obmevia.sightplanlib.model.classification.ViewResourceOn.Close
        }
    }
}
