/*
 * Parcelable snapshot of the entry permission and nullable instructions that
 * PTESelectionViewModel.state returns and restores from.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry

import com.obmevia.sightplanlib.model.task.EntryPermission
import com.obmevia.sightplanmobile.sharedui.custom_views.CustomViewState
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PTEState(val entryPermission: EntryPermission, val entryInstructions: String?) :
    CustomViewState
