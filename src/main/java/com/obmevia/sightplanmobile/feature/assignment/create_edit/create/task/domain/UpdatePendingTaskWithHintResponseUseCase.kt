/*
 * Declares the contract for merging a task-creation hint response into a pending task model for a
 * given location, with the updated model emitted through an RxJava Single.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain

import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.data.TaskCreateHintApiPayloads
import io.reactivex.rxjava3.core.Single

interface UpdatePendingTaskWithHintResponseUseCase {
    operator fun invoke(
        requestValues: RequestValues
    ): Single<ResponseValues>
    data class RequestValues(
        val hintResponse: TaskCreateHintApiPayloads.Response,
        val pendingTask: TaskCreationPendingTaskModel,
        val locationId: String
    )
    data class ResponseValues(val updatedPendingTask: TaskCreationPendingTaskModel)
}
