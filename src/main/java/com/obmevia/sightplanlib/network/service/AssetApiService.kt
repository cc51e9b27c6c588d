/*
 * Retrofit declarations for the asset endpoints. Each call returns an RxJava Single, so no request
 * is sent until it is subscribed, and the Single emits the parsed body or an error. Every path
 * starts with a slash, so it resolves from the host root of the base URL and drops any path the
 * base URL has. Every method sends a JSON Accept header and a JSON Content-Type header.
 */
package com.obmevia.sightplanlib.network.service

import com.obmevia.sightplanlib.model.asset.AssetConditionUpdatePayload
import com.obmevia.sightplanlib.model.asset.AssetDuplicateRequest
import com.obmevia.sightplanlib.model.asset.AssetRemovalTagStatusBody
import com.obmevia.sightplanlib.model.asset.AssetRemovalTagStatusResponse
import com.obmevia.sightplanlib.model.asset.AssetReplaceNewAssetRequest
import com.obmevia.sightplanlib.model.asset.AssetReplaceRequest
import com.obmevia.sightplanlib.model.asset.AssetResponse
import com.obmevia.sightplanlib.model.asset.AssetUpdateRequest
import com.obmevia.sightplanlib.model.asset.SPDuplicateResponse
import com.obmevia.sightplanlib.model.asset.SPReplaceResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AssetApiService {

    /**
     * The response is parsed into the same request type that was sent.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("/mobile/v1/assets")
    fun createAsset(@Body asset: AssetUpdateRequest): Single<AssetUpdateRequest>

    /**
     * Both the asset id and the condition id go into the path; the body parameter is nullable.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @PUT("/mobile/v1/assets/{id}/condition/{condition}")
    fun updateCondition(
        @Path("id") assetId: String,
        @Path("condition") conditionId: String,
        @Body conditionUpdatePayload: AssetConditionUpdatePayload?
    ): Single<AssetUpdateRequest>

    /**
     * Same response type as createAsset, but the asset id is in the path and PUT is used.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @PUT("/mobile/v1/assets/{id}")
    fun updateAsset(@Path("id") assetId: String, @Body asset: AssetUpdateRequest): Single<AssetUpdateRequest>

    @GET("/mobile/v1/assets/{id}")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun getAsset(@Path("id") assetId: String): Single<AssetResponse>

    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("/mobile/v1/assets/{id}/duplicate")
    fun duplicateAsset(
        @Path("id") assetId: String,
        @Body duplicateAssetRequest: AssetDuplicateRequest
    ): Single<SPDuplicateResponse>

    /**
     * Shares its endpoint with replaceAssetNewAsset; the two differ only in the body type, so the
     * caller picks the method by the request it has.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("/mobile/v1/assets/{id}/replace")
    fun replaceAsset(
        @Path("id") assetId: String,
        @Body assetReplace: AssetReplaceRequest
    ): Single<SPReplaceResponse>

    /**
     * Same URL and response type as replaceAsset, with an AssetReplaceNewAssetRequest body.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("/mobile/v1/assets/{id}/replace")
    fun replaceAssetNewAsset(
        @Path("id") assetId: String,
        @Body assetReplace: AssetReplaceNewAssetRequest
    ): Single<SPReplaceResponse>

    /**
     * The body carries the removal tag status, and the response has its own status type.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("/mobile/v1/assets/{id}/remove")
    fun removeAsset(
        @Path("id") assetId: String,
        @Body tagStatus: AssetRemovalTagStatusBody
    ): Single<AssetRemovalTagStatusResponse>
}
