/*
 * Wraps a list of SPSlimAsset values in one immutable, value-equal event object.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import com.obmevia.sightplanlib.model.asset.SPSlimAsset

data class TaskAssetSelectionAssetsLoadedEvent(val assets: List<SPSlimAsset>)
