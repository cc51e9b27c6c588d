/*
 * Two load outcomes, LOADED or ERROR; @Keep preserves them through shrinking.
 */
package com.obmevia.sightplanmobile.assets.creation

import androidx.annotation.Keep

@Keep
enum class PendingAssetLoadedState {
    LOADED,
    ERROR
}
