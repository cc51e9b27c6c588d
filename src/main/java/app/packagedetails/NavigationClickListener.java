/*
 * Click handler shared by several row controllers, where type picks both the action and how owner,
 * first and second are cast. Type 0 opens a full-screen map for a package. Types 1 and 2 start a
 * task edit and pass what startTaskEdit returns to the controller's secondary action. Any other
 * type does nothing.
 */
package app.packagedetails;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.assignment.ui.TaskInfoRowsController;

import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity;
import com.obmevia.sightplanmobile.mapping.FullScreenMapActivity;


import app.rows.BaseRowItem;

public final class NavigationClickListener implements View.OnClickListener {

    // Selects which click action is performed; the meaning of the other fields depends on it.
    public final int type;
    public final Object owner;
    public final Object first;
    public final Object second;

    /**
     * second is stored as a plain Object and each case casts it to its own type, so a mismatched
     * type and argument pair fails with ClassCastException on click, not here.
     */
    public NavigationClickListener(BaseRowItem owner, Object first, Comparable second, int type) {
        this.type = type;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object first = this.first;
        Object second = this.second;
        Object owner = this.owner;
        switch (this.type) {
            case 0:
                StandardInfoRows standardInfoRows = (StandardInfoRows) owner;
                // getClass throws NullPointerException when owner is null, so a missing owner
                // fails before the intent is built.
                standardInfoRows.getClass();
                int defaultFlag = FullScreenMapActivity.defaultFlag;
                // first is the package id and second the toolbar title; the model type extra marks
                // the id as a package.
                Intent intent = new Intent(standardInfoRows.context, FullScreenMapActivity.class);
                intent.putExtra("EXTRAS_MODEL_ID", (String) first);
                intent.putExtra("EXTRAS_MODEL_TYPE", "EXTRAS_MODEL_TYPE_PACKAGE");
                intent.putExtra("EXTRAS_MODEL_TOOLBAR_TITLE", (String) second);
                standardInfoRows.context.startActivity(intent);
                return;
            case 1:
                TaskInfoRowsController taskInfoRowsController = (TaskInfoRowsController) owner;
                taskInfoRowsController.getClass();
                // Type 1 uses first as the activity and a fixed Resident edit type. Type 2 instead
                // takes the edit type from second and uses the clicked view's context.
                taskInfoRowsController.getOnSecondaryAction().invoke(TaskEditActivity.startTaskEdit((AppCompatActivity) first, (SPProgressItem) second, TaskEditActivity.EditType.Resident, Boolean.FALSE));
                return;
            case 2:
                TaskInfoRowsController taskInfoRowsController2 = (TaskInfoRowsController) owner;
                taskInfoRowsController2.getClass();
                TaskEditActivity.EditType editType = (TaskEditActivity.EditType) second;
                taskInfoRowsController2.getOnSecondaryAction().invoke(TaskEditActivity.startTaskEdit(view.getContext(), (SPProgressItem) first, editType, Boolean.FALSE));
                return;
            // 3 was Intercom's own video block click (built only by Intercom); nothing to do here.
            default:
                return;
        }
    }

}
