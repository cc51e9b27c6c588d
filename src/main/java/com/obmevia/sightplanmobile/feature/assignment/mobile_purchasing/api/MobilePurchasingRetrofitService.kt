package com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.api

import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Asks the server for a short-lived token that lets the purchasing page act for one task.
 */
interface MobilePurchasingRetrofitService {

    @POST("/api/v1/integrations/token")
    fun getAuthenticationToken(@Body request: MobilePurchasingTokenRequest): Single<MobilePurchasingTokenResponse>
}
