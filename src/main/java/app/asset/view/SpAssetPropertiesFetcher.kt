/*
 * Looks up a short display name for a place. It walks from the place to its location root, then to
 * that location's site, and asks the site's place names for the short form.
 */
package app.asset.view

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.location.SPSite
import app.database2.ModelRepository

class SpAssetPropertiesFetcher(
    private val syncModelRepository: ModelRepository
) {

    fun getShortPlaceName(placeId: String?): String? {

        // Each lookup is cast with as?, so a model of another type ends the chain and the result
        // is null.
        val place = ModelProvider.modelForId(placeId) as? SPPlace
        val location = ModelProvider.modelForId(place?.locationRootId) as? SPLocation
        val site = ModelProvider.modelForId(location?.siteId) as? SPSite

        return site?.sitePlaceNames?.shortNameForPlace(placeId)
    }

}
