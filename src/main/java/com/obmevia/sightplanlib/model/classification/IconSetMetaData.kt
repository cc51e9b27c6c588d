/*
 * Holds an icon set's download state as a plain string.
 */
package com.obmevia.sightplanlib.model.classification

data class IconSetMetaData(
    val downloadState: String
)
