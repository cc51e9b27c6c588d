package com.obmevia.sightplanmobile.biometrics.domain

import biometrics.usecase.UserIdRequestValues
import io.reactivex.rxjava3.core.Single

/**
 * Provides the user's biometrics state.
 */
interface GetUserBiometricsStateUseCase {
    /**
     * The value is typed Any?, so callers must check and cast it.
     */
    fun getUserBiometricsState(requestValue: UserIdRequestValues): Single<Any?>
}
