/*
 * Carries the asset selection screen's inputs as a Parcelable so they can be stored in a Bundle
 * and rebuilt after recreation.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TaskAssetSelectionParentArgs(val assetTypesToFilterOn: List<String>?,
  val placeId: String?,
  val taskLocationId: String,
  val selectedAssetDocId: String?,
  val selectedAssetSubTypeId: String?,
  val isNewAssetSelection: Boolean = false) : Parcelable
