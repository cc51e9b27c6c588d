package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.data.TaskCreateHintApiPayloads
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.data.TaskCreateHintApiService
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class MakeTaskCreateHintApiCallUseCaseImpl @Inject constructor(
    private val taskCreateHintRequestBuilder: TaskCreateHintRequestBuilder,
    private val apiService: TaskCreateHintApiService
) : MakeTaskCreateHintApiCallUseCase {

    override fun invoke(
        requestValues: MakeTaskCreateHintApiCallUseCase.RequestValues
    ): Single<MakeTaskCreateHintApiCallUseCase.ResponseValues> =
        Single.defer { callAllowGetResponse(this, requestValues) }
            .map { mapResponse(it) }

    private fun getResponse(
        requestValues: MakeTaskCreateHintApiCallUseCase.RequestValues
    ): Single<TaskCreateHintApiPayloads.Response> {
        val request = taskCreateHintRequestBuilder.build(
            requestValues.transcribedText,
            requestValues.geoLocation
        )
        return apiService.getTaskCreateHint(requestValues.locationId, request)
    }

    companion object {
        @JvmStatic
        fun callAllowGetResponse(
            useCase: MakeTaskCreateHintApiCallUseCaseImpl,
            requestValues: MakeTaskCreateHintApiCallUseCase.RequestValues
        ): Single<TaskCreateHintApiPayloads.Response> = useCase.getResponse(requestValues)

        @JvmStatic
        fun mapResponse(
            response: TaskCreateHintApiPayloads.Response
        ): MakeTaskCreateHintApiCallUseCase.ResponseValues =
            MakeTaskCreateHintApiCallUseCase.ResponseValues(response)
    }
}
