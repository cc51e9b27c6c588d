/*
 * Prepares a URI for upload, and the Single yields one untyped result or an error.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.usecase

import app.assignment.files2.PrepareUriForUploadRequestValues
import io.reactivex.rxjava3.core.Single

interface PrepareUriForUploadUseCase {
    fun prepareUriForUpload(request: PrepareUriForUploadRequestValues): Single<*>
}
