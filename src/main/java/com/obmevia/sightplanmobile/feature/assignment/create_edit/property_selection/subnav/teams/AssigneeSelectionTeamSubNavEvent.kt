/*
 * Event data naming a team by its id and display name.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav.teams

data class AssigneeSelectionTeamSubNavEvent(val teamId : String, val teamDisplayName : String)
