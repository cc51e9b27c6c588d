/*
 * Parses an authentication response body with an injected Moshi adapter, either immediately or
 * deferred inside a Single. A null parse result is turned into a JsonTransformationException, so
 * callers never receive null.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponse
import com.squareup.moshi.JsonAdapter
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class AuthenticationResponseDeserializer @Inject constructor(
    private val jsonAdapter: JsonAdapter<AuthenticationResponse>
) : JsonDeserializer<AuthenticationResponse> {

    override fun deserializeAsync(jsonBody: String): Single<AuthenticationResponse> {
        // fromCallable runs the parse only when the Single is subscribed and delivers any thrown
        // exception as an error signal.
        return Single.fromCallable { deserialize(jsonBody) }
    }

    override fun deserialize(jsonBody: String): AuthenticationResponse {
        // fromJson returns null for a body that is the JSON literal null, while malformed JSON
        // makes fromJson itself throw.
        val deserializedObject: AuthenticationResponse? = jsonAdapter.fromJson(jsonBody)
        if (deserializedObject != null) {
            return deserializedObject
        } else {
            throw JsonTransformationException(
                "Failed to serialize json body for sso"
            )
        }
    }

    companion object {
        @JvmStatic
        fun callDeserialize(deserializer: AuthenticationResponseDeserializer, jsonBody: String): AuthenticationResponse =
            deserializer.deserialize(jsonBody)
    }
}
