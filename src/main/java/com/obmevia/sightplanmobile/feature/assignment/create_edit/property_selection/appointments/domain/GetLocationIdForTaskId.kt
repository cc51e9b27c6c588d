/*
 * Maps a task id to its location id by loading the task's sync document and reading the entry
 * under BaseModel.LOCATION_ROOT_KEY.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import javax.inject.Inject

class GetLocationIdForTaskId @Inject constructor(private val getSyncDocumentForId: GetSyncDocumentForId) : BaseRequestArgUseCase<String, String?> {
    override fun invoke (requestValues: String): String? {
        val doc = getSyncDocumentForId(requestValues)
        // Null when no document exists for the id.
        return doc?.k(BaseModel.LOCATION_ROOT_KEY)
    }

}
