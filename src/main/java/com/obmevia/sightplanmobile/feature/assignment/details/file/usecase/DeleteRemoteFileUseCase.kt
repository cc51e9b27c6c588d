/*
 * Deletes the remote file described by the request and completes without emitting a value.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.usecase

import app.assignment.files2.DeleteRemoteFileRequest
import io.reactivex.rxjava3.core.Completable

interface DeleteRemoteFileUseCase {
    fun deleteRemoteFile(request: DeleteRemoteFileRequest): Completable
}
