/*
 * Callback that receives the chosen assignee's id, display name and resident flag.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users;

public interface TaskEditAssigneeListener {
    void TaskEditAssigneeUpdated(String userId, String userDisplayName, boolean asResident);
}
