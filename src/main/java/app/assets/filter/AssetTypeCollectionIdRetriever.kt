/*
 * Chooses the asset-types document id for a location by falling back in order: the location's own
 * "assettypes:<locationId>", then the one for the location's organization, then
 * "assettypes:global".
 */
package app.assets.filter

import app.database2.ModelRepository
import app.database2.UserDatabaseManager
import app.text.StringUtils
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation

class AssetTypeCollectionIdRetriever
(
    private val databaseHandler : UserDatabaseManager,
    private val syncModelRepository : ModelRepository
)
{
    fun resolveAssetTypesId(locationId : String) : String
    {
        val type = "assettypes:$locationId"
        // A null database counts as a missing document, so the organization check runs next.
        val existingDoc = databaseHandler.database?.i(type)

        return if (existingDoc !== null) type
        else {
           val location = ModelProvider.modelForId(locationId)
            // If the model is not an SPLocation, id is null and null goes into the concatenation.
            val id = (location as? SPLocation)?.organizationId

            val orgsDoc = databaseHandler.database?.i(
                StringUtils.concat2(
                    "assettypes:", id
                )
            )
            if (orgsDoc != null) {
                StringUtils.concat2("assettypes:", id)
            } else {
                "assettypes:global"
            }
        }
    }
}
