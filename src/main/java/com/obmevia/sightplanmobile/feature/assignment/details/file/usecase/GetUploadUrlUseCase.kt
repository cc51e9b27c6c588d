/*
 * Fetches an upload URL, and the Single yields one untyped result or an error.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.usecase

import app.assignment.files2.GetUploadUrlRequestValues
import io.reactivex.rxjava3.core.Single

interface GetUploadUrlUseCase {
    fun getUploadUrl(request: GetUploadUrlRequestValues): Single<*>
}
