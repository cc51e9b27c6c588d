/*
 * Retrofit GET to a full URL with a Content-Type header, emitting the raw response body once
 * through an RxJava Single.
 */
package com.obmevia.sightplanlib.model.classification

import io.reactivex.rxjava3.core.Single

import okhttp3.ResponseBody as SvgZipBody

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

interface IconDownloadService {
    /**
     * Streaming leaves the body unbuffered in memory, so the caller must read and close it.
     */
    @Streaming
    @GET
    fun downloadSvgZip(@Url downloadUrl: String, @Header("Content-Type") contentType: String): Single<SvgZipBody>
}
