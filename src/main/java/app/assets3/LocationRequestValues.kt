/*
 * Carries the user's position, a location id and the candidate assets into the nearest-assets
 * search, which reads them in case 1 of LambdaDispatcher.
 */
package app.assets3

import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.task.creation.SPLongLat

public data class LocationRequestValues(
    public val userGeoLocation: SPLongLat,
    public val locationId: String,
    public val allAssets: ArrayList<SPSlimAsset>,
) {
    override fun toString(): String =
        "RequestValues(userGeoLocation=$userGeoLocation, locationId=$locationId, allAssets=$allAssets)"
}
