package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain

import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import io.reactivex.rxjava3.core.Single

/**
 * The device's current position, or SPLongLat.NOT_SET when none can be had.
 */
interface RetrieveCurrentGeoLocationUseCase {
    operator fun invoke(): Single<ResponseValues>
    data class ResponseValues(val geoLocation: SPLongLat)
}
