package com.obmevia.sightplanmobile.assets.usecase

/**
 * A use case that takes no request value.
 */
interface BaseUseCase<out ResponseValues> {
    operator fun invoke(): ResponseValues
}
