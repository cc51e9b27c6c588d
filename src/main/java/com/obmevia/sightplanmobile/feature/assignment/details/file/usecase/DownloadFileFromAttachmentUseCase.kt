/*
 * Downloads a file from an attachment, and the Single yields one result of unspecified type or an
 * error.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.usecase

import app.assignment.files2.DownloadFileFromAttachmentRequest
import io.reactivex.rxjava3.core.Single

interface DownloadFileFromAttachmentUseCase {
    fun downloadFileFromAttachment(request: DownloadFileFromAttachmentRequest): Single<*>
}
