package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task;

import android.view.View;

public final class TaskCreationDetailsClickListener implements View.OnClickListener {
    public final int action;
    public final TaskCreationDetailsRootController controller;

    /**
     * The action code must match one of the cases below: the controller's bottom-button and
     * add-another clicks (0 create task, 1 save edits, 2 the add-another label/switch, any other
     * the add-another button).
     */
    public TaskCreationDetailsClickListener(TaskCreationDetailsRootController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                controller.onCreateTaskButtonClicked(view);
                return;
            case 1:
                controller.onEditTaskButtonClicked(view);
                return;
            case 2:
                controller.onAddAnotherStateClicked(view);
                return;
            default:
                controller.onAddAnotherButtonClicked(view);
                return;
        }
    }
}
