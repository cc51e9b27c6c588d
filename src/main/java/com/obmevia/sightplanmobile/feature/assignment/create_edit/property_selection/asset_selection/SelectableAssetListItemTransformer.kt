/*
 * Turns a GroupedAssets result into a flat list of selectable rows for choosing an asset.
 * transform switches on the GroupedAssets subtype and hands each case to a private builder. Each
 * builder calls the asset-type row transformer, the parent row builder or the child row factory,
 * and drops any null row it returns. Parent rows also need hasActiveChildAsset, which scans an
 * asset list for a child of that parent. transformAsync and the companion's static call both run
 * the same transform.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import app.assets.filter.AssetTypeCollectionIdRetriever
import app.assets.list.AssetListItemFactory
import app.assets.viewmodel.AssetReplaceItemBuilder
import app.source.BaseSourceProvider
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class SelectableAssetListItemTransformer @Inject constructor(
        private val assetTypeListItemTransformer: SelectableAssetTypeListItemTransformer,
        private val parentAssetListItemTransformer: AssetReplaceItemBuilder,
        private val childAssetListItemTransformer: AssetListItemFactory,
        private val assetTypeCollectionIdRetriever: AssetTypeCollectionIdRetriever
) {
    /**
     * The when is used as an expression with no else, so it must cover every GroupedAssets
     * subtype; adding a subtype fails compilation here until it gets a builder.
     */
    fun transform(requestValues: RequestValues): List<BaseSourceProvider> {
        return when (requestValues.groupedAssets) {
            is GroupedAssets.AssetTypeAndChild -> transformForAssetTypeAndChild(requestValues.groupedAssets, requestValues)
            is GroupedAssets.AssetTypeAndParent -> transformForAssetTypeAndParent(requestValues.groupedAssets, requestValues)
            is GroupedAssets.Parent -> transformForParent(requestValues.groupedAssets, requestValues)
            is GroupedAssets.Children -> transformForChildren(requestValues.groupedAssets, requestValues)
            is GroupedAssets.NoGrouping -> transformForNoGrouping(requestValues.groupedAssets, requestValues)
        }
    }

    /**
     * Nothing runs until subscription. The transform then runs on the subscribing thread or
     * scheduler, and any exception, such as one from an empty group, reaches onError instead of
     * being thrown to the caller.
     */
    fun transformAsync(requestValues: RequestValues): Single<List<BaseSourceProvider>> {
        return Single.fromCallable {
            transform(requestValues)
        }
    }

    private fun transformForAssetTypeAndChild(assetTypesAndChildGrouping: GroupedAssets.AssetTypeAndChild,
                                              requestValues: RequestValues): List<BaseSourceProvider> {
        val items = mutableListOf<BaseSourceProvider>()

        val assetsByAssetTypeId = assetTypesAndChildGrouping.groupedAssets
        // Resolved once per call rather than per group, because every asset-type row in this list
        // uses the same location's collection.
        val collectionId = assetTypeCollectionIdRetriever.resolveAssetTypesId(requestValues.locationId)

        val assetTypeIds = assetsByAssetTypeId.keys
        for (id in assetTypeIds) {
            // The key comes from the map's own key set, so the lookup finds a list here.
            val assets = assetsByAssetTypeId[id]!!

            // A group with two or more assets collapses into one asset-type row. For example, a
            // key with three assets yields one type row, while a key with a single asset shows
            // that asset as a child row. An empty group reaches assets[0] and throws.
            if (assets.size > 1) {
                val item = assetTypeListItemTransformer.transform(id, collectionId, requestValues.selectedAssetTypeId, requestValues.locationId)
                item?.let { items.add(it) }
            } else {
                val asset = assets[0]
                val item = childAssetListItemTransformer.buildListItem(requestValues.selectedAssetDocId, asset)
                item?.let { items.add(it) }
            }
        }

        return items
    }

    private fun transformForAssetTypeAndParent(assetTypesAndParentGrouping: GroupedAssets.AssetTypeAndParent,
                                               requestValues: RequestValues): List<BaseSourceProvider> {
        val items = mutableListOf<BaseSourceProvider>()

        val assetsByAssetTypeId = assetTypesAndParentGrouping.groupedAssets
        val collectionId = assetTypeCollectionIdRetriever.resolveAssetTypesId(requestValues.locationId)
        for (id in assetsByAssetTypeId.keys) {
            val assets = assetsByAssetTypeId[id]!!

            if (assets.size > 1) {
                val item = assetTypeListItemTransformer.transform(id, collectionId, requestValues.selectedAssetTypeId, requestValues.locationId)
                item?.let { items.add(it) }
            } else {
                val asset = assets[0]
                // Uses the same collapse rule as above, but a lone asset becomes a parent row. It
                // is flagged when childAssets holds an asset whose parentId matches it.
                val item = parentAssetListItemTransformer.buildItem(asset,
                        requestValues.selectedAssetDocId, hasActiveChildAsset(asset.assetDocId, assetTypesAndParentGrouping.childAssets))
                item?.let { items.add(it) }
            }
        }

        return items
    }

    private fun transformForParent(parentsGrouping: GroupedAssets.Parent,
                                   requestValues: RequestValues): List<BaseSourceProvider> {
        val items = mutableListOf<BaseSourceProvider>()

        // Rows follow the parentAssets order, and each parent's child flag is checked against the
        // separate childAssets list.
        for (asset in parentsGrouping.parentAssets) {
            val item = parentAssetListItemTransformer.buildItem(asset, requestValues.selectedAssetDocId,
                    hasActiveChildAsset(asset.assetDocId, parentsGrouping.childAssets))
            item?.let { items.add(it) }
        }

        return items
    }

    private fun transformForChildren(childrenGrouping: GroupedAssets.Children,
                                     requestValues: RequestValues): List<BaseSourceProvider> {
        val items = mutableListOf<BaseSourceProvider>()

        for (asset in childrenGrouping.assets) {
            val item = childAssetListItemTransformer.buildListItem(requestValues.selectedAssetDocId, asset)
            item?.let { items.add(it) }
        }

        return items
    }

    private fun transformForNoGrouping(noGrouping: GroupedAssets.NoGrouping,
                                       requestValues: RequestValues): List<BaseSourceProvider> {
        val items = mutableListOf<BaseSourceProvider>()

        val assets = noGrouping.assets
        for (asset in assets) {
            // Parents and children share one list here, so the child flag scans that same list.
            // Each check walks the whole list, so n parents cost up to n times its length.
            if (asset.isParent()) {
                val item = parentAssetListItemTransformer.buildItem(asset, requestValues.selectedAssetDocId,
                        hasActiveChildAsset(asset.assetDocId, assets))
                item?.let { items.add(it) }
            } else {
                val item = childAssetListItemTransformer.buildListItem(requestValues.selectedAssetDocId, asset)
                item?.let { items.add(it) }
            }
        }

        return items
    }

    /**
     * Returns true as soon as firstOrNull finds any asset whose parentId equals parentDocId; an
     * empty list gives false.
     */
    private fun hasActiveChildAsset(parentDocId: String?, allAssets: List<SPSlimAsset>): Boolean {
        val assetsWithTheParent = allAssets.firstOrNull { asset ->
            asset.parentId == parentDocId
        }

        return assetsWithTheParent != null
    }

    /**
     * selectedAssetDocId marks the chosen asset row and selectedAssetTypeId marks the chosen type
     * row. locationId picks the asset-type collection and is passed on to each type row.
     */
    data class RequestValues(val groupedAssets: GroupedAssets,
                             val selectedAssetDocId: String?,
                             val selectedAssetTypeId: String?,
                             val locationId: String)

    companion object {
        /** The transform callable (BackgroundTask kind 19). */
        @JvmStatic
        fun transformItems(transformer: SelectableAssetListItemTransformer, requestValues: RequestValues): List<BaseSourceProvider> =
            transformer.transform(requestValues)
    }
}
