/*
 * Holds a repository, a TaskNameAscComparator as condition comparator, a type comparator and an
 * Android Context as read-only properties, with no behaviour of its own.
 */
package app.assets.filter

import android.content.Context
import app.database2.ModelRepository

class AssetSortByConditionFactory(
    syncModelRepository: ModelRepository,
    slimAssetConditionComparator: TaskNameAscComparator,
    slimAssetTypeComparator: AssetTypeComparator,
    context: Context
) {

    val syncModelRepository: ModelRepository = syncModelRepository
    val conditionComparator: TaskNameAscComparator = slimAssetConditionComparator
    val typeComparator: AssetTypeComparator = slimAssetTypeComparator
    val context: Context = context

}
