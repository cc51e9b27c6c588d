package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access

import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.AccessControlsResponse

import io.reactivex.rxjava3.core.Single

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Endpoints for access controls.
 */
interface AccessControlsRetrofitService {
    /**
     * Get the assignment's access controls.
     *
     * @param taskId The assignment ID.
     * @param revId  The revision identifier they want.
     * @param place  The place query value.
     */
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json",
    )
    /**
     * Retrofit leaves out the place query when it is null. rev is always sent.
     */
    @GET("api/v2/assignments/{taskId}/access_controls.json")
    fun getAccessControls(
        @Path("taskId") taskId: String,
        @Query("rev") revId: String,
        @Query("place") place: String?,
    ): Single<AccessControlsResponse>

    /**
     * Get the assignment's possible access controls.
     *
     * @param taskId The assignment ID.
     * @param revId  The revision identifier they want.
     * @param place  The place query value.
     */
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json",
    )
    /**
     * Returns the same response shape as getAccessControls but hits the view endpoint.
     */
    @GET("api/v2/assignments/{taskId}/view_access_controls.json")
    fun getPossibleAccessControls(
        @Path("taskId") taskId: String,
        @Query("rev") revId: String,
        @Query("place") place: String?,
    ): Single<AccessControlsResponse>
}
