/*
 * Use case that takes place-and-type request values and answers with an RxJava Single.
 */
package com.obmevia.sightplanmobile.assets.usecase

import app.assets3.LocationPlaceTypeRequestValues
import io.reactivex.rxjava3.core.Single

interface GetAssetsForPlaceAndTypeUseCase {
    fun execute(requestValues: LocationPlaceTypeRequestValues): Single<Any>
}
