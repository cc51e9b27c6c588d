/*
 * Use case that takes GetLocationAssetRequestValues and answers with an RxJava Single of
 * unspecified type.
 */
package com.obmevia.sightplanmobile.assets.usecase

import app.assets3.GetLocationAssetRequestValues
import io.reactivex.rxjava3.core.Single

interface GetLocationAssetUseCase {
    fun execute(requestValues: GetLocationAssetRequestValues): Single<*>
}
