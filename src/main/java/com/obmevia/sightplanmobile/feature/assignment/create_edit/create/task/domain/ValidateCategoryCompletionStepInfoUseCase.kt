/*
 * Contract that turns one default completion step into a completion type and an optional
 * configuration map, delivered through a Single.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain

import com.obmevia.sightplanlib.model.classification.DefaultCompletionStepInfo
import io.reactivex.rxjava3.core.Single

interface ValidateCategoryCompletionStepInfoUseCase {
    operator fun invoke(
        requestValues: RequestValues
    ): Single<ResponseValues>
    data class RequestValues(val completionStep: DefaultCompletionStepInfo)
    /**
     * The pending-task updater copies both fields straight into its documentation settings.
     */
    data class ResponseValues(
        val completionType: String,
        val completionConfigInfo: Map<String, Any>?
    )
}
