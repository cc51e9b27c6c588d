/*
 * Implemented by the host activity to route a scan result onward.
 */
package com.obmevia.sightplanmobile.assets.creation.scan_to_view

interface AssetScanToViewNavDelegate {

    fun navigateToAsset(locationAssetId: String, locationId: String)

    fun navigateToNotFound(assetScanId: String)

}
