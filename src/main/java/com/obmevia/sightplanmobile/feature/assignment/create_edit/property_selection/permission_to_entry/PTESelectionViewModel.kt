/*
 * Holds the selection shown by PTESelectionView and uses PTESelectionRepository to decide whether
 * it still matches the starting permission. Only entryPermission and entryInstructions round-trip
 * through state. The open mode, update flag and initial permission are set by the view's inflate
 * and are not part of the saved state.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry

import com.obmevia.sightplanlib.model.task.EntryPermission
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.sharedui.custom_views.CustomViewState
import com.obmevia.sightplanmobile.sharedui.custom_views.CustomViewViewModel

class PTESelectionViewModel : CustomViewViewModel<PTEState> {

    private val repository = PTESelectionRepository()

    /**
     * The getter snapshots the current values. Setting a state
     * copies it into the fields, and null leaves them unchanged.
     */
    override var state: CustomViewState
        get() = PTEState(entryPermission, entryInstructions)
        set(value) {
            restore(value as PTEState?)
        }
    var entryPermission: EntryPermission = EntryPermission.NotSet
    var entryInstructions: String? = ""

    var isStartedForUpdated: Boolean = false
    var openMode: AssignmentOpenMode = AssignmentOpenMode.Task_Edit
    /**
     * Must be set through setInitialPTE before areInitialSelectionsTheSameAsDisplayed or the
     * view's attach runs; otherwise reading it throws.
     */
    lateinit var initialEntryPermission: EntryPermission

    private fun restore(state: PTEState?) {
        state?.let {
            entryPermission = it.entryPermission
            entryInstructions = it.entryInstructions
        }
    }

    /**
     * Only the permission is compared, so edited instructions alone never count as a change.
     */
    fun areInitialSelectionsTheSameAsDisplayed(): Boolean {
        return repository.areInitialSelectionsTheSameAsDisplayed(
            entryPermission,
            initialEntryPermission,
            isStartedForUpdated
        )
    }

    fun setInitialPTE(permission: EntryPermission) {
        initialEntryPermission = permission
    }
}
