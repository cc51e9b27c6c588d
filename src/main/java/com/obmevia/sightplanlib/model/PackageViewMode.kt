/*
 * Chooses whether packages are shown as a list or on a map.
 */
package com.obmevia.sightplanlib.model

enum class PackageViewMode {
    LIST,
    MAP
}
