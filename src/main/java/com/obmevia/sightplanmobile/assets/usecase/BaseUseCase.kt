package com.obmevia.sightplanmobile.assets.usecase

/**
 * The Any bound means the response type can never be nullable.
 */
interface BaseUseCase<ResponseValues: Any>
