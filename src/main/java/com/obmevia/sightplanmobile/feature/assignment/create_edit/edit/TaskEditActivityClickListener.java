package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import android.view.View;

import timber.log.Timber;

public final class TaskEditActivityClickListener implements View.OnClickListener {
    public final int actionId;
    public final TaskEditActivity activity;

    public TaskEditActivityClickListener(TaskEditActivity taskEditActivity, int i) {
        this.actionId = i;
        this.activity = taskEditActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The activity's two click lambdas, in source order: 0 the resident banner's dismiss
        // button; any other id the input-lock overlay, which swallows taps while a save runs.
        switch (this.actionId) {
            case 0:
                this.activity.onDismissPressed();
                return;
            default:
                Timber.v("Input is locked...");
                return;
        }
    }
}
