/*
 * Streams upload statuses for the given request values through an Observable whose element type is
 * left unspecified.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.usecase

import app.assignment.files2.GetUploadStatusRequestValues
import io.reactivex.rxjava3.core.Observable

interface GetUploadStatusesUseCase {
    fun getUploadStatuses(request: GetUploadStatusRequestValues): Observable<*>
}
