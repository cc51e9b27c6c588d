/*
 * Wraps one of two static TaskCreationMediaCaptureController actions as a Runnable: selector 0
 * runs dispatchFinalProcessingStatic, and any other value runs onMediaUpdateCapture.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.media;

public final class TaskCreationMediaCaptureRunnable implements Runnable {
    public final int selector;
    public final TaskCreationMediaCaptureController controller;

    public TaskCreationMediaCaptureRunnable(TaskCreationMediaCaptureController taskCreationMediaCaptureController, int n) {
        this.selector = n;
        this.controller = taskCreationMediaCaptureController;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            default: {
                TaskCreationMediaCaptureController.onMediaUpdateCapture(this.controller);
                return;
            }
            // Case 0 falls out of the switch to the call below, while default returns first, so
            // each run calls exactly one method.
            case 0:
        }
        TaskCreationMediaCaptureController.dispatchFinalProcessingStatic(this.controller);
    }
}
