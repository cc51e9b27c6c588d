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
     * owner, first and second are cast according to type only at click time. A mismatched
     * combination throws ClassCastException on click, not here.
     */
    public NavigationClickListener(BaseRowItem baseRowItem, Object obj, Comparable comparable, int i) {
        this.type = i;
        this.owner = baseRowItem;
        this.first = obj;
        this.second = comparable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.first;
        Object obj2 = this.second;
        Object obj3 = this.owner;
        switch (this.type) {
            case 0:
                // For type 0, owner is a StandardInfoRows, first is the model id string and second
                // is the toolbar title string.
                StandardInfoRows standardInfoRows = (StandardInfoRows) obj3;
                standardInfoRows.getClass();
                int i = FullScreenMapActivity.defaultFlag;
                Intent intent = new Intent(standardInfoRows.context, FullScreenMapActivity.class);
                intent.putExtra("EXTRAS_MODEL_ID", (String) obj);
                intent.putExtra("EXTRAS_MODEL_TYPE", "EXTRAS_MODEL_TYPE_PACKAGE");
                intent.putExtra("EXTRAS_MODEL_TOOLBAR_TITLE", (String) obj2);
                standardInfoRows.context.startActivity(intent);
                return;
            case 1:
                // For type 1, first is the activity and second is the progress item; the edit is
                // always of type Resident.
                TaskInfoRowsController taskInfoRowsController = (TaskInfoRowsController) obj3;
                taskInfoRowsController.getClass();
                taskInfoRowsController.getOnSecondaryAction().invoke(TaskEditActivity.startTaskEdit((AppCompatActivity) obj, (SPProgressItem) obj2, TaskEditActivity.EditType.Resident, Boolean.FALSE));
                return;
            case 2:
                // For type 2, the order is swapped: first is the progress item and second is the
                // edit type. The clicked view's context starts the editor.
                TaskInfoRowsController taskInfoRowsController2 = (TaskInfoRowsController) obj3;
                taskInfoRowsController2.getClass();
                TaskEditActivity.EditType editType = (TaskEditActivity.EditType) obj2;
                taskInfoRowsController2.getOnSecondaryAction().invoke(TaskEditActivity.startTaskEdit(view.getContext(), (SPProgressItem) obj, editType, Boolean.FALSE));
                return;
            // 3 was Intercom's own video block click (built only by Intercom); nothing to do here.
            default:
                return;
        }
    }

}
