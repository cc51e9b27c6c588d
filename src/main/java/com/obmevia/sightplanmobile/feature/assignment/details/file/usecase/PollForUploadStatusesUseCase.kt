/*
 * Polls for upload statuses and emits each result through an Observable whose element type is left
 * unspecified.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.usecase

import app.assignment.files2.PollForUploadStatusesRequestValues
import io.reactivex.rxjava3.core.Observable

interface PollForUploadStatusesUseCase {
    fun pollForUploadStatuses(requestParams: PollForUploadStatusesRequestValues): Observable<*>
}
