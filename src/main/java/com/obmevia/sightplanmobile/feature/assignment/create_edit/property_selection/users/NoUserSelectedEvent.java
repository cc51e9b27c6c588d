/*
 * Empty marker event that is posted on the EventBus when a resident-mode user list has no
 * selection.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users;

public class NoUserSelectedEvent {
}
