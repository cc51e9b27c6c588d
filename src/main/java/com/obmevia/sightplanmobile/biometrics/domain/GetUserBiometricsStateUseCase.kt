package com.obmevia.sightplanmobile.biometrics.domain

import biometrics.usecase.BiometricsStateResponseValues
import biometrics.usecase.UserIdRequestValues
import io.reactivex.rxjava3.core.Single

/**
 * Provides the user's biometrics state.
 */
interface GetUserBiometricsStateUseCase {
    /**
     * Emits the user's stored biometrics toggle.
     */
    fun getUserBiometricsState(requestValue: UserIdRequestValues): Single<BiometricsStateResponseValues>
}
