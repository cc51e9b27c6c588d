/*
 * Names the two media kinds whose edits MediaEditTracker keys by.
 */
package com.obmevia.sightplanlib.model.task

enum class EditType {
    PHOTO,
    AUDIO
}
