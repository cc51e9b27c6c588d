package com.obmevia.sightplanlib.model.asset

/**
 * The ways in which an asset list can be sorted.
 */
enum class AssetListSort {
    /**
     * Each criterion comes as a forward and reversed pair.
     */
    PLACE_ALPHABETICAL,
    PLACE_REVERSAL_ALPHABETICAL,
    CONDITION_ASCENDING,
    CONDITION_DESCENDING,
    STATUS_ASCENDING,
    STATUS_DESCENDING,

}
