/*
 * Turns a list of slim assets into a map from section header to a sorted set of assets, choosing
 * the grouping from the sort mode in the filter settings. Every mode apart from the first builds
 * one header per distinct label and files each asset into a TreeSet under it. The comparators from
 * the injected grouper objects set both the section order and the order within each section. The
 * first mode and any unknown ordinal hand the whole list to the ascending place grouper. Filter
 * settings must be present before a non-empty list is grouped.
 */
package app.assets.filter

import asset.media.FilterSettingsController
import app.status.RowState as HeaderSectionInfo
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlaceNames
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.dataSources.DataSourceSorter
import java.util.TreeMap
import java.util.TreeSet

/**
 * Each of the six collaborators serves one sort mode. Apart from the first, only their
 * comparators, lookup helpers and context are read here.
 */
class AssetSorter(
    val filterSettingsProvider: FilterSettingsController,
    val spSlimAssetSortGroupsPlaceAlphabeticallyAscending: AssetPlaceGrouper,
    val spSlimAssetSortGroupsPlaceAlphabeticallyDescending: AssetPlaceGrouperFactory,
    val spSlimAssetSortGroupsConditionAscending: AssetSortByConditionFactory,
    val spSlimAssetSortGroupsConditionDescending: AssetSortByConditionAltFactory,
    val spSlimAssetSortGroupsStatusAscending: AssetStatusSortConfig,
    val spSlimAssetSortGroupsStatusDescending: AssetStatusSortConfigAlt
) : DataSourceSorter<List<SPSlimAsset>, FilteredSlimAssets> {

    /**
     * Picks the branch from the sort mode's ordinal. Ordinals 0 and 1 group by place, 2 and 3 by
     * the selected condition choice, and 4 and 5 by status tag state. Any other ordinal falls back
     * to ascending place grouping.
     */
    fun groupAssets(slimAssetList: List<SPSlimAsset>): FilteredSlimAssets {

        // An empty list returns before the filter settings are read, so it never throws, even when
        // the settings are null.
        if (slimAssetList.isEmpty()) {
            return FilteredSlimAssets(emptyMap())
        } else {
            // The !! throws if no filter settings have been set.
            val filterSettings = filterSettingsProvider.filterSettings!!
            val orderBy = filterSettings.sortMode

            // Branches follow the declaration order of the sort options
            val result = when (orderBy.ordinal) {
                // Mode 0 passes the whole list to the ascending place grouper and returns its
                // result unchanged.
                0 -> spSlimAssetSortGroupsPlaceAlphabeticallyAscending.groupAssetsByPlace(slimAssetList)
                1 -> {
                    val grouper = spSlimAssetSortGroupsPlaceAlphabeticallyDescending
                    // Headers are cached by label, so all assets with the same place name share
                    // one HeaderSectionInfo instance, and the TreeMap lookup below finds the set
                    // already built for it.
                    val headers = LinkedHashMap<String, HeaderSectionInfo>()
                    // The location comes from the first asset only, so the whole list is treated
                    // as belonging to that location. A null locationId throws.
                    val locationId = slimAssetList[0].locationId!!
                    val location = ModelProvider.modelForId(locationId) as? SPLocation
                    // Assets without a resolvable place fall back to the location's short name
                    val defaultPlaceName = location?.shortName ?: ""
                    // While collecting, the grouper's placeComparator orders the sections and its
                    // typeComparator orders the assets inside each one.
                    val groups = TreeMap<HeaderSectionInfo, TreeSet<SPSlimAsset>>(grouper.placeComparator)
                    val placeNamesLocationId = slimAssetList[0].locationId!!
                    // Place names are looked up once for the whole list. If the model for that id
                    // is not an SPPlaceNames, null is passed to every per-asset lookup.
                    val placeNames = ModelProvider.modelForId(
                        grouper.placeNamesIdFetcher.getPlaceNamesIdForLocation(placeNamesLocationId)
                    ) as? SPPlaceNames
                    for (asset in slimAssetList) {
                        // Example: assets in places A and B plus one whose place cannot be named,
                        // at a location with short name Lot, give three headers: A, B and Lot. If
                        // the location is not resolved either, the third label is empty.
                        val placeName = grouper.placeNameGroupingFetcher.getPlaceNameForGrouping(asset.placeId, placeNames)
                            ?: defaultPlaceName
                        val header = headers.getOrPut(placeName) {
                            // Every header built in this method gets the same color resource in
                            // textRes; only the label differs.
                            HeaderSectionInfo().apply {
                                label = placeName
                                textRes = R.color.ring_bitmap_drawable_fill_color
                            }
                        }
                        // A section's set is created on first use, and putting it back is what
                        // stores it. Adding to a TreeSet drops an asset that typeComparator rates
                        // equal to one already present.
                        val set = groups[header] ?: TreeSet<SPSlimAsset>(grouper.typeComparator)
                        set.add(asset)
                        groups[header] = set
                    }
                    // The finished map is re-sorted with SectionNameComparator(0), replacing the
                    // headerComparator order used while collecting.
                    FilteredSlimAssets(
                        groups.toSortedMap(SectionNameComparator(0)) as TreeMap<HeaderSectionInfo, TreeSet<SPSlimAsset>>
                    )
                }
                // Modes 2 and 3 run identical steps and differ only through the condition and type
                // comparators of their grouper.
                2 -> {
                    val grouper = spSlimAssetSortGroupsConditionAscending
                    val headers = LinkedHashMap<String, HeaderSectionInfo>()
                    val groups = TreeMap<HeaderSectionInfo, TreeSet<SPSlimAsset>>(grouper.conditionComparator)
                    for (asset in slimAssetList) {
                        // An asset with a selected choice is labelled with that choice's display
                        // name from its selection template, or gets an empty label if the template
                        // or choice cannot be found. Assets with no choice all share the localized
                        // asset_sorter string.
                        val conditionName = if (asset.selectionChoiceId != null) {
                            val template = ModelProvider.modelForId(asset.selectionTemplateId) as? SPSelectionTemplate
                            template?.getChoice(asset.selectionChoiceId)?.displayName() ?: ""
                        } else {
                            grouper.context.getString(R.string.asset_sorter)
                        }
                        val header = headers.getOrPut(conditionName) {
                            HeaderSectionInfo().apply {
                                label = conditionName
                                textRes = R.color.ring_bitmap_drawable_fill_color
                            }
                        }
                        val set = groups[header] ?: TreeSet<SPSlimAsset>(grouper.typeComparator)
                        set.add(asset)
                        groups[header] = set
                    }
                    // The groups come back in conditionComparator order, without the extra re-sort
                    // done in mode 1.
                    FilteredSlimAssets(groups)
                }
                3 -> {
                    val grouper = spSlimAssetSortGroupsConditionDescending
                    val headers = LinkedHashMap<String, HeaderSectionInfo>()
                    val groups = TreeMap<HeaderSectionInfo, TreeSet<SPSlimAsset>>(grouper.conditionComparator)
                    for (asset in slimAssetList) {
                        val conditionName = if (asset.selectionChoiceId != null) {
                            val template = ModelProvider.modelForId(asset.selectionTemplateId) as? SPSelectionTemplate
                            template?.getChoice(asset.selectionChoiceId)?.displayName() ?: ""
                        } else {
                            grouper.context.getString(R.string.asset_sorter)
                        }
                        val header = headers.getOrPut(conditionName) {
                            HeaderSectionInfo().apply {
                                label = conditionName
                                textRes = R.color.ring_bitmap_drawable_fill_color
                            }
                        }
                        val set = groups[header] ?: TreeSet<SPSlimAsset>(grouper.typeComparator)
                        set.add(asset)
                        groups[header] = set
                    }
                    FilteredSlimAssets(groups)
                }
                // Modes 4 and 5 differ only through the status and type comparators of their
                // grouper.
                4 -> {
                    val grouper = spSlimAssetSortGroupsStatusAscending
                    val headers = LinkedHashMap<String, HeaderSectionInfo>()
                    val groups = TreeMap<HeaderSectionInfo, TreeSet<SPSlimAsset>>(grouper.statusComparator)
                    for (asset in slimAssetList) {
                        // The raw state string is the section label. An asset with no status tag
                        // or no state makes the !! throw, which aborts the whole grouping.
                        val state = asset.statusTag!!.state!!
                        val header = headers.getOrPut(state) {
                            HeaderSectionInfo().apply {
                                label = state
                                textRes = R.color.ring_bitmap_drawable_fill_color
                            }
                        }
                        val set = groups[header] ?: TreeSet<SPSlimAsset>(grouper.typeComparator)
                        set.add(asset)
                        groups[header] = set
                    }
                    FilteredSlimAssets(groups)
                }
                5 -> {
                    val grouper = spSlimAssetSortGroupsStatusDescending
                    val headers = LinkedHashMap<String, HeaderSectionInfo>()
                    val groups = TreeMap<HeaderSectionInfo, TreeSet<SPSlimAsset>>(grouper.statusComparator)
                    for (asset in slimAssetList) {
                        val state = asset.statusTag!!.state!!
                        val header = headers.getOrPut(state) {
                            HeaderSectionInfo().apply {
                                label = state
                                textRes = R.color.ring_bitmap_drawable_fill_color
                            }
                        }
                        val set = groups[header] ?: TreeSet<SPSlimAsset>(grouper.typeComparator)
                        set.add(asset)
                        groups[header] = set
                    }
                    FilteredSlimAssets(groups)
                }
                else -> spSlimAssetSortGroupsPlaceAlphabeticallyAscending.groupAssetsByPlace(slimAssetList)
            }
            return result
        }
    }
}
