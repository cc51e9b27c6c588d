package com.obmevia.sightplanmobile.assets.creation.details.warranty

/**
 * The warranties of an asset being created or edited (warranty.ui.WarrantyAdapter lists them);
 * each change reaches the WarrantyChangeListener.
 */
object CreateWarrantyAdapter {
    /**
     * Carries no payload, so receivers get no warranty values with the call.
     */
    interface WarrantyChangeListener {
        fun onWarrantyChanged()
    }
}
