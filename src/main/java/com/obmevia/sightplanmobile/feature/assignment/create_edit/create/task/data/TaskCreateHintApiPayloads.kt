/*
 * Two nested data classes form one hint exchange: a request holding text, a mock flag, a language
 * and coordinates, and a response of suggested task fields. @Keep on each class preserves its
 * property names under shrinking.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.data

import androidx.annotation.Keep
import com.obmevia.sightplanlib.model.classification.DefaultCompletionStepInfo

/**
 * Request/response shapes for the task creation hint API endpoint.
 */
class TaskCreateHintApiPayloads {

    /**
     * If the request is serialized by name, its property names become the wire keys, including the
     * snake_case work_mock. Renaming any of them changes the payload.
     */
    @Keep
    data class Request(
        val objectiveText: String,
        val work_mock: Boolean,
        val voiceLang: String,
        val coordinates: List<Double>
    )

    /**
     * Every field is nullable, so callers must handle any value the reply leaves out. The marker
     * field is an untyped map.
     */
    @Keep
    data class Response(
        val objectiveText: String?,
        val placeId: String?,
        val isEmergency: Boolean?,
        val marker: Map<String, Any>?,
        val category: String?,
        val subcategory: String?,
        val workspace: String?,
        val assignedTo: String?,
        val assetId: String?,
        val defaultCompletionSteps: List<DefaultCompletionStepInfo>?
    )

}
