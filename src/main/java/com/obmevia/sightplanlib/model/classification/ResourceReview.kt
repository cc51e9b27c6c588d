/*
 * Maps stored review strings to one of four review modes.
 */
package com.obmevia.sightplanlib.model.classification

sealed class ResourceReview(val displayString: String) {

    object OneTime : ResourceReview("one-time")
    object EveryTaskView : ResourceReview("every-task-view")
    object EveryTime : ResourceReview("every-time")
    object Null : ResourceReview("null")

    companion object {
        /**
         * Null input and unknown strings fall back to Null, the same result as the literal "null",
         * so callers always get a value.
         */
        fun getFromString(string: String?): ResourceReview {
            return when (string) {
                OneTime.displayString -> OneTime
                EveryTaskView.displayString -> EveryTaskView
                EveryTime.displayString -> EveryTime
                Null.displayString -> Null
                else -> Null
            }
        }
    }
}
