/*
 * Runs a filtered task query for one asset and returns the rows in ascending schedule order, or
 * null when nothing matches.
 */
package app.asset.images

import app.assets.filter.AssetTasksQueryBuilder
import app.database2.DatabaseManager
import app.database2.ModelRepository
import app.paging.SortSettings
import com.couchbase.lite.k0 as Result
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SortingEnums

class AssetTaskRepository(
        private val syncModelRepository: ModelRepository
) {

    fun queryAssetTasks(query: String, assetId: String): List<Result>? {
        val database = DatabaseManager.getInstance().cbDatabase
        val tasksQuery = AssetTasksQueryBuilder.buildAssetTasksQuery(AssetTasksQueryBuilder(assetId, database), query)

        val results = tasksQuery.execute().allResults()

        if (results.isNotEmpty()) {
            val row = results.first()
            // The location of the first row alone sets the comparator's site and name for every
            // row; an unknown location passes null for both.
            val locationId = row.getString(BaseModel.LOCATION_ROOT_KEY)
            val location = ModelProvider.modelForId(locationId) as SPLocation?
            val comparator = SortSettings(SortingEnums.SortMode.SCHEDULE_ASCENDING, location?.site, location?.name).createComparator()
            return results.sortedWith(comparator)
        }

        // Returns null rather than an empty list, so callers must handle both cases.
        return null
    }
}
