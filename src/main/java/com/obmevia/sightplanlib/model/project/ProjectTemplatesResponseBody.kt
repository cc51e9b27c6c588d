/*
 * Holds project templates and placeholders as loosely typed maps; either list may be null.
 */
package com.obmevia.sightplanlib.model.project

import androidx.annotation.Keep

@Keep
data class ProjectTemplatesResponseBody(
    var projectTemplates: List<Map<String, Any>>?,
    var placeHolders: List<Map<String, Any>>?
)
