/*
 * Reports an upload failure status, and the Completable signals only completion or an error.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.usecase

import app.assignment.files2.UploadFailStatusRequest
import io.reactivex.rxjava3.core.Completable

interface SendUploadFailStatusUseCase {
    fun sendUploadFailStatus(request: UploadFailStatusRequest): Completable
}
