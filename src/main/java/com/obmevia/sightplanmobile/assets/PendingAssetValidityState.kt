package com.obmevia.sightplanmobile.assets

import androidx.annotation.Keep

/**
 * An enum for denoting whether the pending asset is valid (has enough information for creating)
 */
@Keep
enum class PendingAssetValidityState {
    /**
     * Declaration order fixes ordinals: INVALID is 0, VALID is 1.
     */
    INVALID,
    VALID
}
