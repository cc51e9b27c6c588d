/*
 * Looks up a document by the given id through the DatabaseManager singleton and returns its z_2
 * result, which the type allows to be null.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import app.database2.DatabaseManager
import com.couchbase.lite.z_2
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase

import javax.inject.Inject

class GetSyncDocumentForId @Inject constructor() : BaseRequestArgUseCase<String, z_2?> {
    override fun invoke(requestValues: String): z_2? {
        return DatabaseManager.getInstance().getDocument(requestValues)
    }
}
