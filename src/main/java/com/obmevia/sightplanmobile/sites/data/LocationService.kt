/*
 * Retrofit declarations for fetching current site summaries, accepting or declining an invitation
 * by its code, and sending an UpdatedMelriDex body to the block_mobile_sync_flags endpoint; each
 * method returns a Call that still has to be executed.
 */
package com.obmevia.sightplanmobile.sites.data

import app.modes.DisplayMode

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Tag

interface LocationService {

    @Headers("Accept: application/json")
    @GET("/api/v1/sites/current")
    fun getLocationSummaries(@Tag networkReadTimeoutMode: DisplayMode = DisplayMode.EXTENDED) : Call<LocationSummaries>

    @Headers("Accept: application/json")
    @GET("/api/v1/invitations/{invitation_code}/accept")
    fun acceptSiteInvitation(@Path("invitation_code") invitationCode: String) : Call<Any>

    @Headers("Accept: application/json")
    @GET("/api/v1/invitations/{invitation_code}/decline")
    fun declineSiteInvitation(@Path("invitation_code") invitationCode: String) : Call<Any>

    @Headers("Accept: application/json", "Content-Type: application/json")
    @PUT("/api/v1/sites/block_mobile_sync_flags")
    fun updateUserMelriDex(@Body updatedMelriDex: UpdatedMelriDex) : Call<UpdatedMelriDexResponse>

}
