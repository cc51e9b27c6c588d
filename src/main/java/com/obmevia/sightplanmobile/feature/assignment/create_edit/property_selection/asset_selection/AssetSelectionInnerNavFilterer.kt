/*
 * Narrows a list of assets to what one inner navigation level should show. filterAssets picks the
 * filter from the request's innerNavType and wraps the result in ResponseValues. filterAssetsAsync
 * runs that same call lazily inside a Single, and the static companion method forwards to the
 * instance it is given.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import com.obmevia.sightplanlib.model.asset.SPSlimAsset

import io.reactivex.rxjava3.core.Single

import javax.inject.Inject

class AssetSelectionInnerNavFilterer
@Inject
constructor() {
    data class RequestValues(
        val assets: List<SPSlimAsset>,
        val innerNavType: AssetInnerNavType,
        val filterId: String?,
    )

    data class ResponseValues(
        val filteredAssets: List<SPSlimAsset>,
    )

    private fun filterForInnerNavType(requestValues: RequestValues): List<SPSlimAsset> =
        when (requestValues.innerNavType) {
            /**
             * TYPE and PARENT require a non-null filterId, and a null one throws
             * NullPointerException here; ROOT ignores filterId and returns the list unchanged.
             */
            AssetInnerNavType.TYPE -> filterOnAssetSubType(requestValues.assets, requestValues.filterId!!)
            AssetInnerNavType.PARENT -> filterOnParentId(requestValues.assets, requestValues.filterId!!)
            AssetInnerNavType.ROOT -> requestValues.assets
        }

    // Keeps all non-parent assets and only those parents of the given subtype.
    private fun filterOnAssetSubType(assets: List<SPSlimAsset>, assetSubTypeId: String): List<SPSlimAsset> = assets.filter {
        // With id "A", a parent of subtype "B" or of null subtype is dropped, while children of
        // any subtype stay.
        !(it.isParent() && it.assetSubtype != assetSubTypeId)
    }

    private fun filterOnParentId(assets: List<SPSlimAsset>, parentId: String): List<SPSlimAsset> = assets.filter {
        it.parentId == parentId
    }

    fun filterAssets(requestValues: RequestValues): ResponseValues {
        val assets = filterForInnerNavType(requestValues)
        return ResponseValues(assets)
    }

    fun filterAssetsAsync(requestValues: RequestValues): Single<ResponseValues> {
        return Single.fromCallable { filterAssets(requestValues) }
    }

    companion object {
        /** The filter callable (BackgroundTask kind 18). */
        @JvmStatic
        fun filterAssets(filterer: AssetSelectionInnerNavFilterer, requestValues: RequestValues): ResponseValues =
            filterer.filterAssets(requestValues)
    }
}
