/*
 * Attachment rendition names; toString returns the wire string, so THUMBNAIL prints as "thumbnail"
 * when interpolated.
 */
package com.obmevia.sightplanlib.model.attachment

enum class AttachmentVariant (val str: String) {
    ORIGINAL("original"),
    FULL("full"),
    THUMBNAIL("thumbnail"),
    PREVIEW("preview");

    override fun toString(): String {
        return str
    }
}
