/*
 * Retrofit declarations for asking the server for a task resource, streaming a file from a full
 * URL and calling a view-verification URL. The last two use @Url, so the base URL does not apply
 * to them.
 */
package com.obmevia.sightplanlib.network.service

import com.obmevia.sightplanlib.model.resource.ResourceRequestPayload
import com.obmevia.sightplanlib.model.resource.ResourcesResponsePayload
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface TaskResourcesService {

    /**
     * The object id and resource id both go into the path, with a JSON payload.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("/api/v1/resources/{object_id}/{resource_id}")
    fun requestResource(
        @Body requestPayload: ResourceRequestPayload,
        @Path("object_id") objectId: String,
        @Path("resource_id") resourceId: String
    ): Single<ResourcesResponsePayload>

    /**
     * Streams the body without buffering it; the caller must read and close it.
     */
    @GET
    @Streaming
    fun downloadFile(@Url downloadUrl: String, @Header("Content-Type") contentType: String): Single<ResponseBody>

    /**
     * Only success or failure is reported; any response body is ignored.
     */
    @GET
    fun sendViewVerification(@Url url: String): Completable
}
