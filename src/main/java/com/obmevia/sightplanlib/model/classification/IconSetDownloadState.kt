/*
 * Names the three download states, each with a lowercase stored string.
 */
package com.obmevia.sightplanlib.model.classification

enum class IconSetDownloadState(val displayName: String) {
    INPROGRESS("in_progress"),
    DOWNLOADED("downloaded"),
    NOT_DOWNLOADED("not_downloaded")
}
