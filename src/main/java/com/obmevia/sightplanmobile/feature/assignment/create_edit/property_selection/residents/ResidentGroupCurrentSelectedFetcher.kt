/*
 * Finds the resident group whose id list holds exactly the project's saved resident ids, and turns
 * that group's key into a status.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents

import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectResident
import com.obmevia.sightplanlib.model.task.SPProject
import javax.inject.Inject

class ResidentGroupCurrentSelectedFetcher @Inject constructor() {

    fun getCurrentSelectedResidentGroup(
        currentProject: SPProject,
        residentGroupTransformer: Map<String, List<String>>
    ): PriorProjectResident.Status? {

        var currentSavedStatus = ""
        // The lists are compared as sets, so order and duplicates are ignored. If several groups
        // match, the last one wins. If none match, getStatus receives an empty string.
        residentGroupTransformer.mapValues { (status, id) ->
            if (id.toSet() == currentProject.residents!!.toSet()) currentSavedStatus = status
        }
        return PriorProjectResident.Status.getStatus(currentSavedStatus)
    }

}
