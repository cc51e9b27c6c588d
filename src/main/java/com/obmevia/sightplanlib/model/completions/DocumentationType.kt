/*
 * Names the kinds of documentation a completion can carry, each paired with the string stored for
 * it.
 */
package com.obmevia.sightplanlib.model.completions

enum class DocumentationType(val documentValue: String) {
    Checkmark("checkmark"),
    Note("note"),
    Photo("photo"),
    Signature("signature"),
    Audio("audio"),
    Rating("rating"),
    Form("form"),
    Video("video");

    companion object {
        /**
         * Reverse lookup of documentValue by exact match; null or any other string, such as
         * "Photo", gives null. A new entry needs its own branch here.
         */
        fun typeForValue(type: String?): DocumentationType? {
            return when (type) {
                "checkmark" -> Checkmark
                "note" -> Note
                "photo" -> Photo
                "signature" -> Signature
                "audio" -> Audio
                "rating" -> Rating
                "form" -> Form
                "video" -> Video
                else -> null
            }
        }
    }
}
