/*
 * Contract for resolving a courier from scanned code request values.
 */
package com.obmevia.sightplanmobile.packages.scan.use_cases

import app.base.CodeRequestValues
import io.reactivex.rxjava3.core.Single

interface GetCourierForScannedCodeUseCase {
    fun execute(parameters: CodeRequestValues): Single<*>
}
