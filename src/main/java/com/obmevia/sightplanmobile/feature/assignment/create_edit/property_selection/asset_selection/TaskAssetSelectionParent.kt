/*
 * Contract a parent controller provides to its asset list children: a shared view model and a
 * router.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import com.bluelinelabs.conductor.Router

interface TaskAssetSelectionParent {
    val sharedViewModel: TaskAssetSelectionParentViewModel
    val navRouter: Router
}
