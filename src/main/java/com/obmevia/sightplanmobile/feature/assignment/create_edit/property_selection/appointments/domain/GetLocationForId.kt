/*
 * Resolves a location id to its SPLocation model through ModelProvider, so callers get a non-null
 * location or an exception.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import app.buildinfo.AssetNotFoundException
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import javax.inject.Inject

class GetLocationForId @Inject constructor() : BaseRequestArgUseCase<String, SPLocation> {
    @Throws(AssetNotFoundException::class)
    override fun invoke (requestValues: String): SPLocation {
        // A model of another type becomes null here, so it fails like an unknown id.
        val model = ModelProvider.modelForId(requestValues) as? SPLocation
        return model ?: throw AssetNotFoundException("Unable to retrieve location model for id: $requestValues")
    }
}
