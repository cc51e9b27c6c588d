/*
 * Reads an HttpException's error body as text, giving null when the response or its error body is
 * missing.
 */
package com.obmevia.sightplanmobile.authentication.domain

import javax.inject.Inject
import retrofit2.HttpException

class HttpExceptionToResponseBodyJsonTransformer @Inject constructor() {

    fun transform(exception: HttpException): String? {
        return exception.response()?.errorBody()?.string()
    }
}
