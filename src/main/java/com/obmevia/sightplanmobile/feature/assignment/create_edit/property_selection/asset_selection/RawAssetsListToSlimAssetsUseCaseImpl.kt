/*
 * Runs the conversion lazily inside a Single: one asset-type collection id is resolved for the
 * request's location, then each raw entry is handed to the factory along with that id.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import app.assets.filter.AssetTypeCollectionIdRetriever
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.asset.SPSlimAssetFactory
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/**
 * Converts a list of raw Couchbase asset properties into [SPSlimAsset]s, skipping any that cannot be converted
 */
class RawAssetsListToSlimAssetsUseCaseImpl @Inject constructor(
    private val slimAssetFactory: SPSlimAssetFactory,
    private val assetTypeCollectionIdRetriever: AssetTypeCollectionIdRetriever
) : RawAssetsListToSlimAssetsUseCase {

    private fun rawAssetsToSlimAssets(requestValues: RawAssetsListToSlimAssetsUseCase.RequestValues): List<SPSlimAsset> {
        // Resolved once per request, so all converted assets share one collection id.
        val assetTypesCollectionId = assetTypeCollectionIdRetriever.resolveAssetTypesId(locationId = requestValues.locationId)

        // Entries the factory maps to null are dropped, so the result can be shorter than the
        // input or empty.
        return requestValues.rawAssets.mapNotNull { rawAssetProperties ->
            slimAssetFactory.assetPropertiesToSPAsset(
                assetProperties = rawAssetProperties,
                locationId = requestValues.locationId,
                assetTypeCollectionId = assetTypesCollectionId
            )
        }
    }

    override operator fun invoke(requestValues: RawAssetsListToSlimAssetsUseCase.RequestValues): Single<RawAssetsListToSlimAssetsUseCase.ResponseValues> {

        // Work starts only on subscription, and a thrown exception reaches the subscriber as
        // onError.
        return Single.create { emitter ->
            emitter.onSuccess(RawAssetsListToSlimAssetsUseCase.ResponseValues(assets = rawAssetsToSlimAssets(requestValues)))
        }
    }
}
