/*
 * Lists the kinds of task completion, each paired with a privately held lowercase name.
 */
package com.obmevia.sightplanlib.model.task

enum class CompletionSubtype(private val displayName: String) {
    AUDIO("audio"),
    PHOTO("photo"),
    FORM("form"),
    RATING("rating"),
    SIGNATURE("signature"),
    NOTE("note"),
    VIDEO("video"),
    CHECKMARK("checkmark")
}
