/*
 * Event pairing a location asset update with the media grouped by asset id; AssetResultMapper's
 * default branch wraps it in AssetUpdateResponse.
 */
package app.assets3

import com.obmevia.sightplanmobile.assets.dataSources.LocationAssetUpdate

data class LocationAssetUpdateEvent(val locationAssetUpdate: LocationAssetUpdate, val groupedAssetsMedia: GroupedAssetsMedia) {
    override fun toString() = "Event(locationAssetUpdate=$locationAssetUpdate, groupedAssetsMedia=$groupedAssetsMedia)"
}
