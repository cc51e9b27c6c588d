package com.obmevia.sightplanmobile.assets.usecase

/**
 * A use case that takes one request value. RequestValues is contravariant; ResponseValues may be
 * nullable (some use cases answer null when nothing matches).
 */
interface BaseRequestArgUseCase<in RequestValues, out ResponseValues> {
    operator fun invoke(requestValues: RequestValues): ResponseValues
}
