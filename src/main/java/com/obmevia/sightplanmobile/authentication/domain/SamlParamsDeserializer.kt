/*
 * Turns a JSON body into SamlSuccessParams through the injected Moshi adapter, either directly or
 * inside a Single that parses on subscription.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.ui.SamlSuccessParams
import com.squareup.moshi.JsonAdapter
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class SamlParamsDeserializer @Inject constructor(
        private val jsonAdapter: JsonAdapter<SamlSuccessParams>
) : JsonDeserializer<SamlSuccessParams> {

    override fun deserializeAsync(jsonBody: String): Single<SamlSuccessParams> {
        return Single.fromCallable { deserialize(jsonBody) }
    }

    override fun deserialize(jsonBody: String): SamlSuccessParams {
        // Moshi returns null for a JSON null literal, which becomes JsonTransformationException
        // here; malformed JSON throws from the adapter itself instead.
        return jsonAdapter.fromJson(jsonBody)
                ?: throw JsonTransformationException("Failed to serialize json body for sso")
    }

    companion object {
        @JvmStatic
        fun callDeserializeFromBody(deserializer: SamlParamsDeserializer, jsonBody: String): SamlSuccessParams =
            deserializer.deserialize(jsonBody)
    }
}
