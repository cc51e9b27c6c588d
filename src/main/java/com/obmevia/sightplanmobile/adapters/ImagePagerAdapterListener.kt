/*
 * Exposes a read-only current position for whatever implements this listener.
 */
package com.obmevia.sightplanmobile.adapters

interface ImagePagerAdapterListener {
    val currentPosition: Int
}
