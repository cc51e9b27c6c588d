/*
 * Two asset states, each paired with a lowercase display string.
 */
package com.obmevia.sightplanlib.model.asset

enum class AssetStatus (val displayString: String ) {
        ACTIVE("active"), INACTIVE("inactive")
    }
