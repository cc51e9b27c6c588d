/*
 * Adapts one of the details controller's save-result handlers to an RxJava Consumer. The handler
 * is chosen by an action code, so a single class can serve both the success and the error
 * callbacks of one subscription.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.SavedTaskWrapper;

import io.reactivex.rxjava3.functions.Consumer;

public final class TaskCreationDetailsConsumer implements Consumer {
    /**
     * Codes 0 and 3 expect a SavedTaskWrapper and all other codes expect a Throwable. A value of
     * the wrong type throws ClassCastException inside accept.
     */
    public final int action;
    public final TaskCreationDetailsRootController controller;

    public TaskCreationDetailsConsumer(TaskCreationDetailsRootController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void accept(Object value) {
        // The action selects which result handler of the controller receives the value: the
        // controller's own save subscriptions (attemptTaskSave, attemptTaskSaveAndRestartTaskCreation).
        switch (action) {
            case 0:
                controller.handleTaskSaved((SavedTaskWrapper) value);
                return;
            case 1:
                controller.handleTaskSaveError((Throwable) value);
                return;
            case 2:
                controller.handleRestartTaskError((Throwable) value);
                return;
            case 3:
                controller.handleTaskSavedForAddAnother((SavedTaskWrapper) value);
                return;
            // Any code outside 0 to 3, negative ones included, behaves like 1 and sends the value
            // to handleTaskSaveError.
            default:
                controller.handleTaskSaveError((Throwable) value);
                return;
        }
    }

}
