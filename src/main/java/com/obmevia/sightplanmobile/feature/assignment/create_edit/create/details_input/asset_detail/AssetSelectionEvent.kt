/*
 * Event wrapping the asset row model that was chosen.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.asset_detail

data class AssetSelectionEvent(
  val selectedModel: AssetDetailsListItem
)
