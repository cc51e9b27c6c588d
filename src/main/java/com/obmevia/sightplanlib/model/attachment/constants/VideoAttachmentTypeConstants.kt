/*
 * Holds the stored string keys that VideoAttachmentType matches in fromValue.
 */
package com.obmevia.sightplanlib.model.attachment.constants

object VideoAttachmentTypeConstants {
    const val KEY_ORIGINAL = "original"
}
