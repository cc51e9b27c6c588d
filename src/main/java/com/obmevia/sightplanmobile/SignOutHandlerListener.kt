/*
 * Declares SignOutHandlerListener, an empty interface with no members to implement.
 */
package com.obmevia.sightplanmobile

interface SignOutHandlerListener {
}
