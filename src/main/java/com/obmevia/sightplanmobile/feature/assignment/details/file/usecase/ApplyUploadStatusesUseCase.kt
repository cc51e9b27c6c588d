/*
 * Applies upload statuses from a request, and the returned Completable reports only completion or
 * an error.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.usecase

import app.assignment.files2.ApplyUploadStatusesRequest
import io.reactivex.rxjava3.core.Completable

interface ApplyUploadStatusesUseCase {
    fun applyUploadStatuses(request: ApplyUploadStatusesRequest): Completable
}
