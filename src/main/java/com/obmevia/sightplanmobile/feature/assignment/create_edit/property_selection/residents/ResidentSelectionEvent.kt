/*
 * Results of fetching residents: a map of status names to residents with the current group, or the
 * error.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents

sealed class ResidentSelectionEvent {
    data class ResidentsForPlaceReceived(
        val residents: Map<String, List<String>>,
        val currentSelectedGroup: String?
    )
        :
        ResidentSelectionEvent()

    data class ResidentsForPlaceError(val error: Throwable) : ResidentSelectionEvent()
}
