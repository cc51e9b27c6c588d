/*
 * Declares only a nested listener for an empty view's search and location actions.
 */
package com.obmevia.sightplanmobile.assets.creation.scan_to_view

interface NoAssetFoundEmptyViewHolder {

    interface ActionListener {

        fun onAssetScanSearch()

        fun onEnabledLocationClicked()

    }

}
