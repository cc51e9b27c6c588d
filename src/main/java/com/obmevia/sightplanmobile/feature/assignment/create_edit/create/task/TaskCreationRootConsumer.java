/*
 * Wraps the root controller's two save-result callbacks as an RxJava Consumer, with the callback
 * selected by an action code.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.SavedTaskWrapper;

import io.reactivex.rxjava3.functions.Consumer;

public final class TaskCreationRootConsumer implements Consumer {
    public final int action;
    public final TaskCreationRootController controller;

    public TaskCreationRootConsumer(TaskCreationRootController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void accept(Object value) {
        // Action 0 handles a saved task, any other a save error
        switch (action) {
            case 0:
                controller.onSaveResult((SavedTaskWrapper) value);
                return;
            // Every non-zero code casts the value to Throwable. A saved-task value sent to such a
            // consumer throws ClassCastException.
            default:
                controller.onSaveError((Throwable) value);
                return;
        }
    }
}
