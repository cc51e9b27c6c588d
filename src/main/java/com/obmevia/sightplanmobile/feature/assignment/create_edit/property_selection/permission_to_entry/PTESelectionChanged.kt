/*
 * Pairs a chosen entry permission with its instructions text, which may be null.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry

import com.obmevia.sightplanlib.model.task.EntryPermission

data class PTESelectionChanged(val permission: EntryPermission, val entryInstructions: String?)
