/*
 * Declares an empty listener interface with no members to implement.
 */
package com.obmevia.sightplanmobile.mapping

interface LocationRetrieverListener {
}
