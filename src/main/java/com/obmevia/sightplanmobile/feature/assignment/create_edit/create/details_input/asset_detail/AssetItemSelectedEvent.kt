/*
 * Carries the id of a picked item together with its asset, which may be null.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.asset_detail

import com.obmevia.sightplanlib.model.asset.SPSlimAsset

data class AssetItemSelectedEvent(
  val selectedItemId: String,
  val asset: SPSlimAsset?
)
