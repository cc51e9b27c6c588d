/*
 * Prepares a file for upload, and the Single yields one untyped result or an error.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.usecase

import app.assignment.files2.PrepareFileForUploadRequestValues
import io.reactivex.rxjava3.core.Single

interface PrepareFileForUploadUseCase {
    fun prepareFileForUpload(request: PrepareFileForUploadRequestValues): Single<*>
}
