/*
 * Retrofit declarations for file attachment endpoints, all scoped by a document id path segment
 * except the two that take a full URL. uploadFile and downloadFile take that full URL through
 * @Url, which replaces the base URL, and the caller supplies the Content-Type header. The success,
 * fail and cancel status calls share one shape and differ only in their path verb. Calls are
 * RxJava types and do nothing until subscribed.
 */
package com.obmevia.sightplanlib.network.service

import com.obmevia.sightplanlib.model.file_attachment.UploadStatusResponse
import com.obmevia.sightplanlib.model.file_attachment.UploadUrlRequest
import com.obmevia.sightplanlib.model.file_attachment.UploadUrlResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface AttachmentApiService {

    /**
     * No leading slash here, so this path resolves against the base URL's own path, unlike the
     * others. It returns an Observable rather than a Single.
     */
    @Headers("Accept: application/json")
    @GET("api/v2/attachment/{doc_id}/upload_status")
    fun getUploadStatuses(@Path("doc_id") docId: String): Observable<UploadStatusResponse>

    /**
     * Retrofit binds parameters by annotation, so the body coming before the path id does not
     * matter.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("/api/v2/attachment/{doc_id}/upload")
    fun getUploadUrl(
        @Body requestBody: UploadUrlRequest,
        @Path("doc_id") docId: String
    ): Single<UploadUrlResponse>

    /**
     * Sends no Accept header; Content-Type is given per call because the body's media type varies.
     */
    @PUT
    fun uploadFile(
        @Url url: String,
        @Header("Content-Type") contentType: String,
        @Body requestBody: RequestBody
    ): Completable

    /**
     * The fail and cancel calls below have the same form, only the path verb changes.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("/api/v2/attachment/{doc_id}/success/{attachment_id}")
    fun updateUploadStatusSuccess(
        @Path("doc_id") docId: String,
        @Path("attachment_id") attachmentId: String
    ): Completable

    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("/api/v2/attachment/{doc_id}/fail/{attachment_id}")
    fun updateUploadStatusFail(
        @Path("doc_id") docId: String,
        @Path("attachment_id") attachmentUuid: String
    ): Completable

    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("/api/v2/attachment/{doc_id}/cancel/{attachment_id}")
    fun updateUploadStatusCancel(
        @Path("doc_id") docId: String,
        @Path("attachment_id") attachmentId: String
    ): Completable

    @DELETE("/api/v2/attachment/{doc_id}/delete/{attachment_id}")
    @Headers("Accept: application/json")
    fun deleteFileAttachment(
        @Path("doc_id") docId: String,
        @Path("attachment_id") attachmentId: String
    ): Completable

    @GET
    @Streaming
    fun downloadFile(@Url downloadUrl: String, @Header("Content-Type") contentType: String): Single<ResponseBody>
}
