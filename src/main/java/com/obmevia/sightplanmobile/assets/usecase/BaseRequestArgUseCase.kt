package com.obmevia.sightplanmobile.assets.usecase

/**
 * RequestValues is contravariant, and ResponseValues is bounded by Any, so responses are non-null.
 */
interface BaseRequestArgUseCase<in RequestValues, ResponseValues: Any>
