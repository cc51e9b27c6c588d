/*
 * Defines a Retrofit endpoint that posts a user's profile image as a multipart request. The user
 * id goes in the path and again as a part, and the frame size, offsets and scale are sent as their
 * own named parts.
 */
package com.obmevia.sightplanmobile.activities.profileImage

import io.reactivex.rxjava3.core.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface ProfileImageService {
    /**
     * The leading slash resolves the path against the base URL's host root. Because the Observable
     * emits a raw Response with a Void body, the caller must check the status code, since error
     * codes are not signalled as errors.
     */
    @Headers("Accept: application/json")
    @Multipart
    @POST("/api/v1/users/{user_id}/image")
    fun uploadImage(@Path("user_id") userId: String?, @Part file: MultipartBody.Part,
                    @Part("userId") userIdRequestBody: RequestBody,
                    @Part("frameWidth") frameWidthRequestBody: RequestBody,
                    @Part("frameHeight") frameHeightRequestBody: RequestBody,
                    @Part("topOffset") topOffsetRequestBody: RequestBody,
                    @Part("leftOffset") leftOffsetRequestBody: RequestBody,
                    @Part("scale") scaleRequestBody: RequestBody): Observable<Response<Void>>
}
