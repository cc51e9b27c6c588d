/*
 * Opens the task editor on its assignee section for one progress item when a view is clicked, and
 * hands whatever the editor's start call returns to the owning controller's secondary action
 * callback.
 */
package app.assignment.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity;

public final class AssigneeEditClickListener implements View.OnClickListener {
    public final SPProgressItem progressItem;
    public final TaskInfoRowsController owner;
    
    public AssigneeEditClickListener(TaskInfoRowsController owner2, SPProgressItem progressItem) {
        this.owner = owner2;
        this.progressItem = progressItem;
    }
    
    @Override
    public final void onClick(View v) {
        // The view's context must be an AppCompatActivity; any other context type makes this cast
        // throw ClassCastException.
        owner.getOnSecondaryAction().invoke(TaskEditActivity.startTaskEdit((AppCompatActivity)  v.getContext(), progressItem, TaskEditActivity.EditType.Assignee, Boolean.FALSE));
    }
}
