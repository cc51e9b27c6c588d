package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain

import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.data.TaskCreateHintApiPayloads
import io.reactivex.rxjava3.core.Single

/**
 * Sends the transcribed text and the current position for the given location and answers with
 * the suggested task properties.
 */
interface MakeTaskCreateHintApiCallUseCase {
    operator fun invoke(
        requestValues: RequestValues
    ): Single<ResponseValues>
    data class RequestValues(
        val transcribedText: String,
        val geoLocation: SPLongLat,
        val locationId: String
    )
    data class ResponseValues(val apiResponse: TaskCreateHintApiPayloads.Response)
}
