/*
 * Runs the asset query for a location, place and subtype list as a three-stage Single. A
 * DispatchingListener built with code 17 emits the first value, and a ChainedMapperFunction built
 * with code 12 maps that value to the next Single. filteredAssetsMapper then wraps the resulting
 * list in AssetMapsResponseValues. The unchecked casts let these general mappers serve as typed
 * flatMap functions.
 */
@file:Suppress("UNCHECKED_CAST")

package app.assets3

import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.SingleSource
import app.timetracking.ChainedMapperFunction
import app.timetracking2.DispatchingListener
import com.obmevia.sightplanmobile.assets.usecase.GetAssetsForPlaceAndTypeUseCase
import io.reactivex.rxjava3.core.Single

class GetAssetsForPlaceAndTypeInteractor : GetAssetsForPlaceAndTypeUseCase {
    override fun execute(requestValues: LocationPlaceTypeRequestValues): Single<Any> {
        return Single.create(DispatchingListener(requestValues, 17))
            .flatMap(ChainedMapperFunction(12, this, requestValues) as Function<Any, SingleSource<Any>>)
            .flatMap(AssetResultMapper.filteredAssetsMapper as Function<Any, SingleSource<Any>>)
    }
}
