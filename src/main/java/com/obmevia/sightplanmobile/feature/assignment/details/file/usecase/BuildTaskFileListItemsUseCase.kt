/*
 * Turns a TaskFileListRequest into an Observable of file list items whose element type is left
 * unspecified.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.usecase

import app.assignment.files2.TaskFileListRequest
import io.reactivex.rxjava3.core.Observable

interface BuildTaskFileListItemsUseCase {
    fun buildTaskFileListItems(request: TaskFileListRequest): Observable<*>
}
