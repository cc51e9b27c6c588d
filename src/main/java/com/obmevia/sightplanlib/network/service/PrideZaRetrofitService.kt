/*
 * Retrofit declarations for prior-documentation and resident lookups, returning RxJava types that
 * run when subscribed. Root-relative paths resolve from the base URL's host.
 */
package com.obmevia.sightplanlib.network.service

import com.obmevia.sightplanlib.model.prior_documentation.ChangePriorProjectRequest
import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectListResponse
import com.obmevia.sightplanlib.model.prior_documentation.ResidentsForPlaceResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PrideZaRetrofitService {

    /**
     * The path placeholder is named docId but is filled from currentProjectId.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @PUT("/api/v1/prior_docs/{docId}")
    fun changePriorProject(
        @Path("docId") currentProjectId: String,
        @Body requestBody: ChangePriorProjectRequest
    ): Completable

    /**
     * Same URL as changePriorProject, read with GET; the revision id is sent as the rev query
     * parameter.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @GET("/api/v1/prior_docs/{docId}")
    fun getPriorProjectList(
        @Path("docId") currentProjectId: String,
        @Query("rev") revId: String
    ): Single<PriorProjectListResponse>

    /**
     * The date goes in the query as a plain string; its format is not set here.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @GET("/api/v1/residents/place_tenancy/m/{place_id}")
    fun getResidentsForPlace(
        @Path("place_id") placeId: String,
        @Query("date") date: String
    ): Single<ResidentsForPlaceResponse>
}
