/*
 * Retrofit GET to a URL supplied per call, asking for JSON and emitting the decoded
 * RedirectLinkCallResponse once through a Single.
 */
package com.obmevia.sightplanmobile.application.linkHandling

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

interface RedirectLinkService {
    @GET
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun resolveRedirect(@Url url: String): Single<RedirectLinkCallResponse>
}
