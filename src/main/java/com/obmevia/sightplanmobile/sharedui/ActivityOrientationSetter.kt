package com.obmevia.sightplanmobile.sharedui

/**
 * Declares no members; it serves only as a type that classes can implement.
 */
interface ActivityOrientationSetter {
}
