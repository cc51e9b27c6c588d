/*
 * Holds the saved asset list filter: the sort order, grouping, status filter, id and open-task
 * modes, and the selected conditions, types, places and status ids. Callers must pass the grouping
 * and the four string lists. The other fields have defaults. Sort and status are fixed after
 * construction, and the remaining fields can be reassigned.
 */
package com.obmevia.sightplanlib.db.local_store.filter.asset

import androidx.annotation.Keep
import com.obmevia.sightplanlib.db.local_store.filter.PersistentFilterSettingsModel
import com.obmevia.sightplanlib.model.asset.AssetIdTypes
import com.obmevia.sightplanlib.model.asset.AssetListSort
import com.obmevia.sightplanlib.model.asset.AssetOpenTaskTypes
import com.obmevia.sightplanlib.model.asset.AssetStatus
import com.obmevia.sightplanlib.model.task.SortingEnums

@Keep
data class AssetPersistentFilterSettingsModel(
    val sort: AssetListSort = AssetListSort.PLACE_ALPHABETICAL,
    var groupBy: SortingEnums.Grouping,
    val status: List<AssetStatus> = listOf(AssetStatus.ACTIVE),
    var assetIdMode: AssetIdTypes = AssetIdTypes.BOTH,
    var conditions: List<String>,
    var types: List<String>,
    var places: List<String>,
    var selectedStatusIds: List<String>,
    var labeledGroups: Boolean = true,
    var assetOpenTaskMode: AssetOpenTaskTypes = AssetOpenTaskTypes.BOTH
) : PersistentFilterSettingsModel
