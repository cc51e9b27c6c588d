/*
 * Holds a repository, a TaskNameDescComparator as condition comparator, a type comparator and an
 * Android Context as read-only properties. Only the comparator type differs from
 * AssetSortByConditionFactory.
 */
package app.assets.filter

import android.content.Context
import app.database2.ModelRepository

class AssetSortByConditionAltFactory(
    syncModelRepository: ModelRepository,
    slimAssetConditionComparator: TaskNameDescComparator,
    slimAssetTypeComparator: AssetTypeComparator,
    context: Context
) {

    val syncModelRepository: ModelRepository = syncModelRepository
    val conditionComparator: TaskNameDescComparator = slimAssetConditionComparator
    val typeComparator: AssetTypeComparator = slimAssetTypeComparator
    val context: Context = context

}
