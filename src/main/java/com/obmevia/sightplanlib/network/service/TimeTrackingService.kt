/*
 * Declares the Retrofit calls for time tracking: requesting a token, uploading events, and
 * updating or deleting one event of an assignment. Each call sends and accepts JSON. Its
 * Observable or Completable issues the request only when subscribed.
 */
package com.obmevia.sightplanlib.network.service

import app.modes.SearchScope
import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingEventWrapper
import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingEvents
import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingPermissionRequestPayload
import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingPermissionResponsePayload
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Tag
import retrofit2.http.Url

interface TimeTrackingService {

    /**
     * The leading slash resolves against the host root, dropping any path on the configured base
     * URL.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("/api/v1/authentication/token")
    fun requestToken(@Body requestPayload: TimeTrackingPermissionRequestPayload): Observable<TimeTrackingPermissionResponsePayload>

    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST
    fun uploadEvent(
        @Url baseUrl: String,
        @Header("Authorization") token: String,
        @Body requestBody: TimeTrackingEvents,
        @Tag errorHandlingMode: SearchScope
    ): Completable

    /**
     * Retrofit rejects a null eventId with an IllegalArgumentException while building the request.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @PUT("/api/v1/assignments/{assignmentId}/time/{eventId}")
    fun updateEvent(
        @Path("assignmentId") assignmentId: String,
        @Path("eventId") eventId: String?,
        @Body requestBody: TimeTrackingEventWrapper
    ): Completable

    /**
     * Same path and null eventId rule as updateEvent.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @DELETE("/api/v1/assignments/{assignmentId}/time/{eventId}")
    fun deleteEvent(
        @Path("assignmentId") assignmentId: String,
        @Path("eventId") eventId: String?
    ): Completable
}
