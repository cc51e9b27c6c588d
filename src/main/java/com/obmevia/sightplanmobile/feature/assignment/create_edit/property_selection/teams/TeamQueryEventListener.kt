/*
 * Callback contract for receiving a list of newly found team ids.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.teams

interface TeamQueryEventListener {
    fun onTeamQueryEvent(newTeamIds: List<String>)
}
