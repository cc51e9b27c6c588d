package com.obmevia.sightplanmobile.assets.creation.details.warranty

/**
 * Carries no payload, so receivers get no warranty values with the call.
 */
interface WarrantyChangeListener {
    fun onWarrantyChanged()
}
