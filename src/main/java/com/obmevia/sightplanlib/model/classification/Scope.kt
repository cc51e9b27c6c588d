/*
 * Three fixed scopes, each carrying a lowercase displayName string.
 */
package com.obmevia.sightplanlib.model.classification

/**
 * Scopes
 */
enum class Scope(val displayName: String) {
    GLOBAL("global"),
    ORGANIZATION("organization"),
    LOCATION("location");
}
