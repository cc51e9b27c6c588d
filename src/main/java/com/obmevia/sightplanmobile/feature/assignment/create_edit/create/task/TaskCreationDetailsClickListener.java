package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task;

import android.view.View;

public final class TaskCreationDetailsClickListener implements View.OnClickListener {
    public final int action;
    public final TaskCreationDetailsRootController controller;

    /**
     * The action code must match one of the cases below. The controller is called through its
     * static handlers.
     */
    public TaskCreationDetailsClickListener(TaskCreationDetailsRootController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // The action selects which click handler of the controller is invoked
        switch (action) {
            case 0:
                TaskCreationDetailsRootController.onCancelClicked(controller, view);
                return;
            case 1:
                TaskCreationDetailsRootController.onSaveClicked(controller, view);
                return;
            case 2:
                TaskCreationDetailsRootController.onAddPhotoClicked(controller, view);
                return;
            // Codes 0 to 2 are explicit. Every other value, negatives included, is treated as
            // add-another.
            default:
                TaskCreationDetailsRootController.onAddAnotherButtonClicked(controller, view);
                return;
        }
    }
}
