package com.obmevia.sightplanmobile.assets.creation.scan_to_view

/**
 * Where the "no asset found" screen goes next: on to creating the asset, or out of the scan flow
 * once it is done.
 */
sealed class NoAssetFoundNavigationEvent {
    object CreateAsset : NoAssetFoundNavigationEvent()
    object ExitWithComplete : NoAssetFoundNavigationEvent()
}
