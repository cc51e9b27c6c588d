package com.obmevia.sightplanmobile.sharedui

/**
 * Declares no members; it acts only as a type that implementers can be checked against.
 */
interface KeyboardUIListener {

}
