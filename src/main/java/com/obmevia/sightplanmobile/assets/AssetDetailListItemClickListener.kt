package com.obmevia.sightplanmobile.assets

/**
 * Click listener for items in the asset detail list.
 */
interface AssetDetailListItemClickListener {
    /**
     * Takes no arguments, so the clicked item is not passed along.
     */
    fun onItemClick()
}
