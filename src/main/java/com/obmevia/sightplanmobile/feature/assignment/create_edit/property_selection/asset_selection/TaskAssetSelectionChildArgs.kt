/*
 * Bundles a nav type, an optional id to filter on and an info-message flag into one argument
 * object.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TaskAssetSelectionChildArgs(
  val innerNavType: AssetInnerNavType,
  val idToFilterOn: String?,
  val showInfoMessage: Boolean,
) : Parcelable
