/*
 * Produces the token result from the given request values as a Single, which emits one value or an
 * error. The value is typed only as Any, so callers must cast it.
 */
package com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.usecases

import app.purchasing.usecase.GetMobilePurchasingTokenRequestValues

import io.reactivex.rxjava3.core.Single

interface GetMobilePurchasingTokenUseCase {
    fun execute(request: GetMobilePurchasingTokenRequestValues): Single<Any>
}
