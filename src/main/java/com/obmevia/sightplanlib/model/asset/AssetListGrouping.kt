package com.obmevia.sightplanlib.model.asset

/**
 * The ways in which an asset list can be grouped.
 */
enum class AssetListGrouping {
    /**
     * Adding a value breaks every exhaustive `when` over this enum.
     */
    PLACE_BUILDING,
}
