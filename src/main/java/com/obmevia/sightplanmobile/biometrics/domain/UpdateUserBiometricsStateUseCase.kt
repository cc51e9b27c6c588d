/*
 * Declares one operation that updates a user's biometrics state, reporting only completion or
 * error.
 */
package com.obmevia.sightplanmobile.biometrics.domain

import biometrics.usecase.BiometricsEnabledRequestValues
import io.reactivex.rxjava3.core.Completable

interface UpdateUserBiometricsStateUseCase {

    fun updateUserBiometricsState(requestValues: BiometricsEnabledRequestValues): Completable
}
