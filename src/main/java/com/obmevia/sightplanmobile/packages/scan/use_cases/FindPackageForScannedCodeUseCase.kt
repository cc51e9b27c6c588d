/*
 * Contract for looking up a package from a location-scoped scanned code.
 */
package com.obmevia.sightplanmobile.packages.scan.use_cases

import app.base.LocationCodeRequest
import io.reactivex.rxjava3.core.Single

interface FindPackageForScannedCodeUseCase {
    fun execute(parameters: LocationCodeRequest): Single<*>
}
