/*
 * Callback that receives resident ids grouped by status name, plus the default selected group.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection

interface TaskEditResidentsForPlaceListener {
    fun taskEditResidentsForPlaceUpdated(
        residents: Map<String, List<String>>,
        currentSelectedGroup: String
    )
}
