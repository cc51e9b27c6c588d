package com.obmevia.sightplanmobile.activities.profileImage

import io.reactivex.rxjava3.core.Observable

import p8.F_2
import p8.N_2

import retrofit2.Response
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface ProfileImageService {
    /**
     * This is a multipart POST to the user's image endpoint. The user id fills the path and is
     * also sent as a part, along with frame size, offsets and scale, and the response has no body.
     */
    @Headers("Accept: application/json")
    @Multipart
    @POST("/api/v1/users/{user_id}/image")
    fun uploadImage(@Path("user_id") userId: String?, @Part file: F_2,
                    @Part("userId") userIdRequestBody: N_2,
                    @Part("frameWidth") frameWidthRequestBody: N_2,
                    @Part("frameHeight") frameHeightRequestBody: N_2,
                    @Part("topOffset") topOffsetRequestBody: N_2,
                    @Part("leftOffset") leftOffsetRequestBody: N_2,
                    @Part("scale") scaleRequestBody: N_2): Observable<Response<Void>>
}
