/*
 * Carries a tapped row's id, posted on EventBus by PTEEpoxyModel.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry

data class PTEPermissionSelectionEvent(val permission: String)
