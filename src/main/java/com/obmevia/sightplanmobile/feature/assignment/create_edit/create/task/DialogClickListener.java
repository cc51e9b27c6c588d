/*
 * Routes a dialog button click to one of two handlers, chosen by an action code fixed at
 * construction. The stored flag and the dialog's own arguments are passed along, and the target
 * object is cast to the type that the action expects.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    /**
     * This field is cast according to action when the click arrives. A target of the wrong type
     * for its action throws ClassCastException at that point, not at construction.
     */
    public final Object target;
    public final boolean flag;

    public DialogClickListener(int action, Object target, boolean flag) {
        this.action = action;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Action 0 targets a TaskCreationDetailsRootController, any other a TaskDetailFragment
        switch (action) {
            case 0:
                ((TaskCreationDetailsRootController) target).onRemoveMediaConfirmed(flag, dialogInterface, i);
                return;
            default:
                // The task detail's completion confirmation: the same answer
                // TaskCreateDialogRunnable kind 1 gives (TaskDetailFragment.showCompletionConfirmation).
                new TaskCreateDialogRunnable(1, target, flag).onClick(dialogInterface, i);
                return;
        }
    }

}
