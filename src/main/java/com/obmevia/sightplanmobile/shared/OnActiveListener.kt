/*
 * Declares an empty marker interface with no members and no behavior of its own.
 */
package com.obmevia.sightplanmobile.shared

interface OnActiveListener
