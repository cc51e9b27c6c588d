/*
 * The two ways items can be shown: as a list or on a map.
 */
package com.obmevia.sightplanlib.model.task

enum class ViewMode {
    LIST, MAP
}
