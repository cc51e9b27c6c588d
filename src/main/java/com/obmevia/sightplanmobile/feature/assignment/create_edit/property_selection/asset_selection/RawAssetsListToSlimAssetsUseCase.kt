/*
 * Declares a use case contract: a caller passes raw asset entries with a location id and receives
 * the resulting slim asset list through an RxJava Single.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import com.couchbase.lite.x
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import io.reactivex.rxjava3.core.Single

interface RawAssetsListToSlimAssetsUseCase {

    data class RequestValues(
        val rawAssets: List<x>,
        val locationId: String
    )

    data class ResponseValues(
        val assets: List<SPSlimAsset>
    )

    operator fun invoke(requestValues: RequestValues): Single<ResponseValues>
}
