/*
 * Declares an empty interface with no members.
 */
package com.obmevia.sightplanmobile.packages.receive_package

interface SharedToolbarSource
