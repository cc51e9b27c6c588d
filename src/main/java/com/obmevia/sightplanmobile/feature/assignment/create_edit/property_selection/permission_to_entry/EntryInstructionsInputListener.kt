/*
 * Receives the entry instructions text after each change to the field.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry

interface EntryInstructionsInputListener {
    fun onTextChanged(text: String?)
}
