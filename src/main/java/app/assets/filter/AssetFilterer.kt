/*
 * Filters a list of slim assets against the current filter settings and returns a new list in
 * input order. An asset is kept only if it passes each check in turn: asset-id mode, status mode,
 * selected status ids, conditions, places, types, open-task mode and, when it has tasks, the
 * user's task-view permissions. Open tasks are loaded once, synchronously, for the first asset's
 * location, so the whole list is looked up in that one task map. Filter settings must already be
 * set, because the `!!` throws when they are null.
 */
package app.assets.filter

import asset.media.FilterSettingsController
import com.obmevia.sightplanlib.model.asset.AssetIdTypes
import com.obmevia.sightplanlib.model.asset.AssetOpenTaskTypes
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanmobile.assets.dataSources.DataSourceFilterer
import io.reactivex.rxjava3.core.Single

class AssetFilterer(
    val filterSettingsProvider: FilterSettingsController,
    val filterAssetIdChecker: FilterChecker,
    val filtererStatusModeChecker: FilterChecker,
    val filterStatusIdChecker: FilterChecker,
    val filterConditionChecker: FilterChecker,
    val filterTypeChecker: FilterChecker,
    val filterPlaceChecker: FilterChecker,
    val filterOpenTaskChecker: FilterChecker,
    val filterUserPermissionsChecker: UserPermissionChecker,
    val getAssetTasksForLocationUseCase: AssetTasksUseCase
) : DataSourceFilterer<List<SPSlimAsset>, ArrayList<SPSlimAsset>> {

    /**
     * Every failed check uses `continue`, so only an asset that passes all checks reaches the add
     * at the end. An empty input returns an empty list without loading any tasks.
     */
    fun filterAssets(assetList: List<SPSlimAsset>): ArrayList<SPSlimAsset> {
        val settings = filterSettingsProvider.filterSettings!!
        val filteredAssets = ArrayList<SPSlimAsset>()
        // Only the first asset's locationId is used. If it is null, assetTasksMap stays null and
        // every asset counts as having no open tasks.
        val locationId = assetList.firstOrNull()?.locationId
        val assetTasksMap = locationId?.let {
            val requestValues = LocationRequestValues(it)
            // No scheduler is set, so blockingGet runs the use case on the calling thread and
            // waits for its result.
            Single.fromCallable { getAssetTasksForLocationUseCase.executeUseCase(requestValues) }
                .blockingGet()
        }
        for (asset in assetList) {
            // Asset id: both kinds, only assets with an id, or only assets without one
            val assetIdType = settings.assetIdMode
            val hasAssetId = !asset.assetId.isNullOrEmpty()
            if (!(assetIdType == AssetIdTypes.BOTH ||
                        assetIdType == AssetIdTypes.APPLIED && hasAssetId ||
                        assetIdType == AssetIdTypes.NONE && !hasAssetId)
            ) continue

            // Status mode: more than one selected mode lets every asset through
            val statuses = settings.statusMode
            // Example: statusMode [X] keeps only assets whose statusTag.state equals X's
            // displayString. An empty statusMode drops every asset, and two or more modes skip
            // this check.
            if (statuses.size <= 1) {
                if (statuses.isEmpty()) continue
                if (asset.statusTag?.state != statuses[0].displayString) continue
            }

            val tagId = asset.statusTag?.tagId
            // Assets without a status tag are always dropped here, and an empty selectedStatusIds
            // drops every asset.
            if (tagId == null || !settings.selectedStatusIds.contains(tagId)) continue

            // An empty conditions list applies no condition filter. Otherwise an asset with no
            // selectionChoiceId is dropped.
            if (settings.conditions.size > 0) {
                val selectionChoiceId = asset.selectionChoiceId ?: continue
                if (!settings.conditions.contains(selectionChoiceId)) continue
            }

            // As with conditions, an empty places or types list means no restriction on that
            // field.
            if (settings.places.size > 0 && settings.places.none { it == asset.placeId }) continue

            if (settings.types.size > 0 && settings.types.none { it == asset.assetSubtype }) continue

            val openTaskType = settings.assetOpenTaskMode
            // Example: with no task map, hasOpenTasks is false, so ANY drops the asset and NONE
            // keeps it.
            val hasOpenTasks = assetTasksMap != null &&
                    assetTasksMap.tasksByAsset.containsKey(AssetDocId(asset.assetDocId))
            if (!(openTaskType == AssetOpenTaskTypes.BOTH ||
                        openTaskType == AssetOpenTaskTypes.ANY && hasOpenTasks ||
                        openTaskType == AssetOpenTaskTypes.NONE && !hasOpenTasks)
            ) continue

            // Assets with tasks are only kept when the current user may view every one of them
            val assetDocId = AssetDocId(asset.assetDocId)
            val assetTasks = assetTasksMap?.tasksByAsset?.get(assetDocId)
            // Assets with no task entry, or an empty one, skip the permission check. A missing
            // current user or missing permissions for the location drops the asset.
            if (!assetTasks.isNullOrEmpty()) {
                val currentUser = filterUserPermissionsChecker.activeUserSession.currentUser ?: continue
                val currentPermissions = currentUser.getCurrentPermissions(asset.locationId) ?: continue
                val allowViewOtherAssignment = currentPermissions.viewOtherAssignment
                val allowViewAssignedAssignment = currentPermissions.viewAssignedAssignment
                val allowViewReportedAssignment = currentPermissions.viewReportedAssignment

                // The asset is dropped if even one task fails. Example: with viewOtherAssignment
                // false, a single task assigned to another user drops the asset.
                val canViewAllTasks = assetTasks.all {

                    val assetTaskAssignedToUser = currentUser.docId() == it.assignedTo
                    val assetTaskCreatedByUser = currentUser.docId() == it.assignedTo
                    val assetReportedByUser = currentUser.docId() == it.createdBy

                    //Hidden if the task is assigned to someone else and other assignments may not be viewed...
                    !(!allowViewOtherAssignment && !assetTaskAssignedToUser ||
                            //...or it is assigned to the user and assigned assignments may not be viewed...
                            !allowViewAssignedAssignment && assetTaskCreatedByUser ||
                            //...or the user reported it and reported assignments may not be viewed
                            !allowViewReportedAssignment && assetReportedByUser)
                }
                if (!canViewAllTasks) continue
            }
            filteredAssets.add(asset)
        }
        return filteredAssets
    }
}
