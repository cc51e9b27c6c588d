/*
 * Cancels a file upload, and the Single emits one result of unspecified type or an error.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.usecase

import app.assignment.files2.CancelFileUploadRequest
import io.reactivex.rxjava3.core.Single

interface CancelFileUploadUseCase {
    fun cancelFileUpload(request: CancelFileUploadRequest): Single<*>
}
