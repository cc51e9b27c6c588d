/*
 * Declares the pane and overlay operations that a home-screen pane controller must provide. Each
 * operation takes one of the app.nav reference or state types, or nothing.
 */
package com.obmevia.sightplanmobile.activities.paneManagement

import app.nav.AssetListState
import app.nav.AssetLocationRef
import app.nav.PackageListState
import app.nav.PeopleListRequest
import app.nav.PlaceholderState
import app.nav.ProjectTaskRef
import app.nav.RootTaskRef
import app.nav.TagRef
import app.nav.TaskFragmentRef

interface ObmeViaHomePanesController {
    fun addPane(state: AssetListState)
    fun showPane(state: PlaceholderState)
    fun replacePane(request: PeopleListRequest)
    fun removePane(ref: AssetLocationRef)
    fun detach()
    fun clearPanes()
    fun openPane(pane: RootTaskRef)
    fun showOverlay(overlay: TagRef)
    /**
     * hasPanes and isPaneShowing are the only queries, and every other member returns Unit.
     */
    fun hasPanes(): Boolean
    fun addTopPane(type: ProjectTaskRef)
    fun closePane(type: RootTaskRef)
    fun hideOverlay(overlay: TagRef)
    fun removeTopPane(type: ProjectTaskRef)
    fun setPane(ref: TaskFragmentRef)
    fun dismissPane(pane: RootTaskRef)
    fun isPaneShowing(): Boolean
    fun resetPanes()
    fun updatePane(state: PackageListState)
    fun showDialogPane(ref: AssetLocationRef)
}
