package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

// Runs one of several task-edit actions on the target, chosen by type.
public final class EditUiRunnable implements Runnable {
    public final int type;
    public final Object target;

    public EditUiRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // The target's runtime class must match the type, since each case casts it. Any value
        // other than 0, 1 or 2 runs the save.
        switch (this.type) {
            case 0:
                TaskEditActivity$3.runPendingAction((TaskEditActivity$3) this.target);
                return;
            case 1:
                TaskEditMediaCaptureDelegateController$1.runEditCancelled((TaskEditMediaCaptureDelegateController$1) this.target);
                return;
            case 2:
                TaskEditActivity.showDiscardUnsavedChangesDialog((TaskEditActivity) this.target);
                return;
            default:
                TaskEditHelper.runSaveTaskAndUnsavedEntries((TaskEditHelper) this.target);
                return;
        }
    }
}
