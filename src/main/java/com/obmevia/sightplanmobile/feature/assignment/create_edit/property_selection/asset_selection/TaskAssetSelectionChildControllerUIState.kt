/*
 * Holds the asset list rows to show and whether a search is currently active.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import app.source.BaseSourceProvider

data class TaskAssetSelectionChildControllerUIState(
    val listItems: List<BaseSourceProvider>,
    val isSearching: Boolean
)
