/*
 * Sorts a task's files as the request describes and yields one untyped result.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.usecase

import app.assignment.files2.SortFilesRequest
import io.reactivex.rxjava3.core.Single

interface SortFilesForTaskUseCase {
    fun sortFilesForTask(request: SortFilesRequest): Single<*>
}
