package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.data

import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Asks the server for suggested task properties (place, category, workspace, assignee, asset and
 * completion steps) from a transcribed objective.
 */
interface TaskCreateHintApiService {

    @POST("api/v2/locations/{location_id}/task_create_hint")
    fun getTaskCreateHint(
        @Path("location_id") locationId: String,
        @Body request: TaskCreateHintApiPayloads.Request
    ): Single<TaskCreateHintApiPayloads.Response>
}
