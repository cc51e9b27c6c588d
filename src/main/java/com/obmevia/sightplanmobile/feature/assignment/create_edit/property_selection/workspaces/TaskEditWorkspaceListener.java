/*
 * Callback that receives the chosen workspace's id and display name.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.workspaces;

public interface TaskEditWorkspaceListener {
    void TaskEditWorkspaceUpdated(String workspaceId, String workspaceName);
}
