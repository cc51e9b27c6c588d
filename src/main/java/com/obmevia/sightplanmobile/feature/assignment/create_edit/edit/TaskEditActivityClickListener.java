package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import android.view.View;

public final class TaskEditActivityClickListener implements View.OnClickListener {
    public final int actionId;
    public final TaskEditActivity activity;

    public TaskEditActivityClickListener(TaskEditActivity taskEditActivity, int i) {
        this.actionId = i;
        this.activity = taskEditActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 runs the primary action; any other id runs the secondary one. The clicked view is
        // passed through unchanged.
        switch (this.actionId) {
            case 0:
                TaskEditActivity.onPrimaryActionClick(this.activity, view);
                return;
            default:
                TaskEditActivity.onSecondaryActionClick(this.activity, view);
                return;
        }
    }
}
