/*
 * Turns JSON text into T either directly, declaring JsonTransformationException, or lazily as a
 * Single.
 */
package com.obmevia.sightplanmobile.authentication.domain

import io.reactivex.rxjava3.core.Single

interface JsonDeserializer<T : Any> {
    @Throws(JsonTransformationException::class)
    fun deserialize(jsonBody: String): T
    fun deserializeAsync(jsonBody: String): Single<T>
}
