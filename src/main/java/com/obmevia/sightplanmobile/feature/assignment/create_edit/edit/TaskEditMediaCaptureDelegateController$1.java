/*
 * Implements EditResultCallback for a TaskEditMediaCaptureDelegateController. Completion reports
 * pass straight to the controller's onEditDelegate, while a cancellation is posted to the
 * controller's uiHandler and later runs cancelPendingEdit followed by finishCancelledEdit.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import java.util.Map;

class TaskEditMediaCaptureDelegateController$1 implements EditResultCallback {
    final TaskEditMediaCaptureDelegateController this$0;

    public TaskEditMediaCaptureDelegateController$1(TaskEditMediaCaptureDelegateController this$0) {
        this.this$0 = this$0;
    }

    // Entry point used by the runnable posted from onEditCancelled.
    public static void runEditCancelled(TaskEditMediaCaptureDelegateController$1 callback) {
        callback.handleEditCancelled();
    }

    private void handleEditCancelled() {
        TaskEditMediaCaptureDelegateController.cancelPendingEdit(this.this$0);
        TaskEditMediaCaptureDelegateController.finishCancelledEdit(this.this$0);
    }

    @Override
    public void onEditAttemptCompleted(String mediaItemClientId, boolean success, Map<String, String> details) {
        this.this$0.onEditDelegate.onEditAttemptCompleted(mediaItemClientId, success, details);
    }

    @Override
    public void onEditCancelled(String mediaItemClientId) {
        // mediaItemClientId is dropped, and the cancel steps run later on the handler's thread
        // rather than inside this call.
        this.this$0.uiHandler.post(new EditUiRunnable(this, 1));
    }
}
