/*
 * Reports whether the displayed permission equals the starting one during an update. For example,
 * (Anytime, Anytime, true) gives true, while isStartedForUpdate false always gives false.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry

import com.obmevia.sightplanlib.model.task.EntryPermission

class PTESelectionRepository {

    fun areInitialSelectionsTheSameAsDisplayed(
        newEntryPermission: EntryPermission,
        oldEntryPermission: EntryPermission,
        isStartedForUpdate: Boolean
    ): Boolean {
        return isStartedForUpdate && newEntryPermission == oldEntryPermission
    }
}
