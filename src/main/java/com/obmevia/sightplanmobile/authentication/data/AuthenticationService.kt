package com.obmevia.sightplanmobile.authentication.data

import com.obmevia.sightplanmobile.authentication.domain.AuthenticationRequest
import com.obmevia.sightplanmobile.authentication.domain.ForgotPasswordRequest

import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Sign-in endpoints: standard and single sign-on authentication, the organization lookup for
 * single sign-on, the password reset request and the session heartbeat.
 */
interface AuthenticationService {

    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("/api/v1/authentication/sign_in")
    fun requestAuthStandardEndpoint(@Body request: AuthenticationRequest): Single<AuthenticationResponse>

    /**
     * The URL comes from the single sign-on result, so the request may go to another host.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST
    fun requestAuthAlternateEndpoint(@Url url: String, @Body request: Map<String, @JvmSuppressWildcards Any>): Single<AuthenticationResponse>

    @Headers("Accept: application/json")
    @GET("/api/v1/authentication/organizations")
    fun lookupOrganization(@Query("organization") orgName: String): Single<OrganizationLookupResponse>

    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("/api/v1/authentication/password")
    fun forgotPassword(@Body request: ForgotPasswordRequest): Single<ForgotPasswordResponse>

    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("/api/v1/authentication/heartbeat")
    fun sendHeartbeat(@Body request: SessionHeartbeatRequest): Single<SessionHeartbeatResponse>
}
