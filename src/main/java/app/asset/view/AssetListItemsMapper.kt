/*
 * Flattens filtered, grouped slim assets into one display list. For each group it adds a header
 * item, then that group's assets, each converted by the injected transformer. It returns the list
 * together with a count of the assets alone.
 */
package app.asset.view

import androidx.core.os.LocaleListCompat
import app.assets.filter.FilteredSlimAssets
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import java.util.Locale

class AssetListItemsMapper(
    private val slimAssetToAssetListItemTransformer: SlimAssetToAssetListItemTransformer
){

    fun buildResponseValues(filteredAssets: FilteredSlimAssets): ResponseValues {

        var assetsCount = 0
        val listItems = ArrayList<AssetListBaseItem>()

        // Groups are visited in the key order of groupedAssets, and a group with no set in the map
        // adds only its header. Header labels are uppercased with the first default locale, or
        // with English when there is none.
        filteredAssets.groupedAssets.let { assetGroups ->

            for (group in assetGroups.keys) {
                //add group header
                listItems.add(
                    AssetListHeaderItem(
                        name = group.label.uppercase(LocaleListCompat.getDefault()[0] ?: Locale.ENGLISH),
                    )
                )

                //add assets
                val assets: Set<SPSlimAsset> = assetGroups[group] ?: setOf()
                for (asset in assets) {
                    // Only assets are counted, so headers never add to assetsCount; for example,
                    // groups of 2 and 3 assets give 7 items and a count of 5.
                    ++assetsCount

                    val item = slimAssetToAssetListItemTransformer.toAssetListItem(asset)
                    listItems.add(item)
                }
            }

        }

        val listResponseValues = ResponseValues(
            assetsCount = assetsCount,
            listItems = listItems
        )
        return listResponseValues

    }

}
