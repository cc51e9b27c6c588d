package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task;

import android.content.DialogInterface;

import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionHandler;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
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
                // The flag, dialog and button index are forwarded unchanged.
                TaskCreationDetailsRootController.onRemoveMediaConfirmed((TaskCreationDetailsRootController) target, flag, dialogInterface, i);
                return;
            default:
                {
                    TaskDetailFragment fragment = (TaskDetailFragment) target;
                    // The completion toggle always runs first. The task is completed only when it
                    // returns true, the flag is false and canCompleteTask() agrees.
                    if (CompletionHandler.handleToggledProgressItemCompletionState(fragment.task.docId()) && !flag && fragment.canCompleteTask()) {
                        fragment.completeTask();
                    }
                    return;
                }
        }
    }

}
