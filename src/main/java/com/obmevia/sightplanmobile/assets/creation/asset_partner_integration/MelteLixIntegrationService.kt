/*
 * Retrofit interface for the asset-partner backend. Two multipart POSTs send either typed serial
 * details or a photo, together with the location, place, asset type and an optional asset id, and
 * each emits one DataPartnerResponse or an error. A GET returns the valid asset type ids for a
 * location.
 */
package com.obmevia.sightplanmobile.assets.creation.asset_partner_integration

import io.reactivex.rxjava3.core.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface MelteLixIntegrationService {

    /**
     * Each RequestBody becomes a part named by its annotation. Retrofit skips a null part, so
     * assetId is left out when it is null.
     */
    @Headers("Accept: application/json")
    @Multipart
    @POST("/api/v1/asset/asset_partner/process_appliance_data")
    fun uploadSerialDataToMelteLix(
        @Part("serialNumber") serialNumber: RequestBody,
        @Part("modelNumber") model: RequestBody,
        @Part("brandName") make: RequestBody,
        @Part("assetType") assetTypeIdRequestBody: RequestBody,
        @Part("locationId") locationIdRequestBody: RequestBody,
        @Part("placeId") placeIdRequestBody: RequestBody,
        @Part("assetId") assetIdRequestBody: RequestBody?,
    ): Single<DataPartnerResponse>

    /**
     * The photo part carries its own name and filename because its annotation gives none.
     */
    @Headers("Accept: application/json")
    @Multipart
    @POST("/api/v1/asset/asset_partner/process_photo")
    fun uploadSerialPhotoToMelteLix(
        @Part photo: MultipartBody.Part,
        @Part("locationId") locationIdRequestBody: RequestBody,
        @Part("assetType") assetTypeIdRequestBody: RequestBody,
        @Part("placeId") placeIdRequestBody: RequestBody,
        @Part("assetId") assetIdRequestBody: RequestBody?,
    ): Single<DataPartnerResponse>

    @Headers(
        "Accept: application/json",
        "Content-Type: application/json"
    )
    @GET("/api/v1/asset/asset_partner/valid_asset_types")
    fun getValidAssetType(
        @Query("locationId") locationId: String
    ): Single<ValidAssetTypeResponse>
}
