/*
 * Defers one of three TaskEditHelper updates, each given the same callback, helper and string
 * value, and run() picks the update by type.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

public final class TaskEditUpdateRunnable implements Runnable {
    public final int type;
    public final TaskEditHelper helper;
    public final String value;
    public final EditResultCallback callback;

    public TaskEditUpdateRunnable(TaskEditHelper taskEditHelper, EditResultCallback editResultCallback, String value, int type) {
        this.type = type;
        this.helper = taskEditHelper;
        this.callback = editResultCallback;
        this.value = value;
    }

    @Override
    public final void run() {
        // 0 runs the asset update and 1 the workspace update. Any other value, for example 2 or
        // -1, runs the objective-text update.
        switch (this.type) {
            case 0:
                TaskEditHelper.invokeAssetUpdate(this.callback, this.helper, this.value);
                return;
            case 1:
                TaskEditHelper.invokeWorkspaceUpdate(this.callback, this.helper, this.value);
                return;
            default:
                TaskEditHelper.invokeObjectiveTextUpdate(this.callback, this.helper, this.value);
                return;
        }
    }

    /**
     * This form fixes type at 1, so it always runs the workspace update. Its argument order puts
     * the callback before the helper.
     */
    public TaskEditUpdateRunnable(EditResultCallback editResultCallback, TaskEditHelper taskEditHelper, String value) {
        this.type = 1;
        this.callback = editResultCallback;
        this.helper = taskEditHelper;
        this.value = value;
    }
}
