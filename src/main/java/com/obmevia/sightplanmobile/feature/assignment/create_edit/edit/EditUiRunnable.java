package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

/**
 * Runs one of the task-edit UI actions on the target, chosen by type: 1 the media-capture
 * callback's edit-cancelled step, any other value the helper's save. The library's kinds 0
 * (TaskEditActivity$3.runPendingAction) and 2 (TaskEditActivity.showDiscardUnsavedChangesDialog)
 * are built by nothing here and their bodies are not in the tree (TaskEditActivity has neither an
 * anonymous callback $3 nor a discard dialog), so they are left out and do nothing.
 */
public final class EditUiRunnable implements Runnable {
    public final int type;
    public final Object target;

    public EditUiRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // The target's runtime class must match the type, since each case casts it.
        switch (this.type) {
            case 0:
            case 2:
                return;
            case 1:
                TaskEditMediaCaptureDelegateController$1.runEditCancelled((TaskEditMediaCaptureDelegateController$1) this.target);
                return;
            default:
                TaskEditHelper.runSaveTaskAndUnsavedEntries((TaskEditHelper) this.target);
                return;
        }
    }
}
