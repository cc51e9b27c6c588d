/*
 * Builds the selectable workspace rows for one task location and hands them to the update
 * listener. setSelectionState stores the selected workspace id and the urgent-only filter.
 * beginWork posts buildWorkSpaceList through postWork instead of running it directly. That method
 * reads the location, sorts and filters its workspaces, builds one WorkSpaceSelectionItem per kept
 * workspace and calls notifyListenerOfNewItems. Set the selection state before the work runs,
 * because the two fields are read only while the list is built.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.workspaces

import app.scaling.ScaleType

import android.content.Context

import androidx.core.os.LocaleListCompat

import app.remotefetch.ImageRequestBuilder

import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider
import com.obmevia.sightplanlib.util.providers.AdapterBaseProvider

import java.util.Locale

open class WorkSpaceSelectionProvider(listener: RecyclerViewAdapterBaseProvider.UpdateListener<WorkSpaceSelectionItem>, context: Context, private val taskLocationId: String): AdapterBaseProvider(listener, context, "WorkSpaceSelectionProviderThread") {

    /**
     * Compared against each row's id to set isSelected, so at most the rows with this id come out
     * selected.
     */
    private var currentWorkSpaceSelection: String? = null
    /**
     * When true, any workspace whose shouldAllowResidentReportedUrgent() is false is skipped
     * before its categories are counted.
     */
    private var showEscalationPathsOnly = false

    /**
     * Only stores the values and rebuilds nothing; a list already delivered keeps its old
     * selection until buildWorkSpaceList runs again.
     */
    open fun setSelectionState(currentWorkSpaceSelection: String?, showEscalationPathsOnly: Boolean) {
        this.currentWorkSpaceSelection = currentWorkSpaceSelection
        this.showEscalationPathsOnly = showEscalationPathsOnly
    }

    override fun beginWork() {
        postWork(Runnable(this::buildWorkSpaceList))
    }

    override fun destroyAdapterProvider() {}

    fun buildWorkSpaceList() {
        // If the id does not resolve to an SPLocation, including a null result, the cast throws.
        val taskLocation = ModelProvider.modelForId(taskLocationId) as SPLocation
        val workSpaces = taskLocation.workSpaces
        val categories = taskLocation.categories
        val iconTableId = taskLocation.iconTableId
        // Takes the first entry of the default locale list; with no entry, the English language
        // code is used.
        val deviceLocale = LocaleListCompat.getDefault()[0]
        var languageSelection = deviceLocale?.language ?: Locale.ENGLISH.language
        // The same language code sorts the workspaces and picks each display name below; a null
        // workSpaces throws here.
        val workspaceList = workSpaces!!.getSortedWorkspaces(languageSelection)

        val displayList = arrayListOf<Any>()
        for (workspace in workspaceList) {
            if (showEscalationPathsOnly && !workspace!!.shouldAllowResidentReportedUrgent()) continue
            val workspaceCategoryCount = categories!!.getCategoryCountForWorkspace(workspace!!.id, false)
            // A workspace with zero categories gets no row, even if its id is the current
            // selection.
            if (workspaceCategoryCount != 0) {
                val item = WorkSpaceSelectionItem(
                    workspace.id,
                    workspace.getDisplayNameForWorkspaceType(languageSelection),
                    workspace.getLegacyMappingType()
                )
                val workspaceIconParams = defaultsParams(workspace.iconId, iconTableId)
                item.rowIconParams = workspaceIconParams
                item.isSelected = UiHelpers.areEqual(item.rowId, currentWorkSpaceSelection)
                displayList.add(item)
            }
        }
        // Called even when every workspace was filtered out, so the listener can receive an empty
        // list.
        notifyListenerOfNewItems(displayList)
    }

    private fun defaultsParams(iconId: String?, iconTableId: String?): ImageRequestBuilder {
        val params = ImageRequestBuilder()
        params.setIcon(iconId, iconTableId)
        params.scaleType = ScaleType.DEFAULT
        return params
    }
}
