package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit

/**
 * Callback used to report completion of a task edit operation
 */
internal class TaskEditResultCallback(
    private val activity: TaskEditActivity,
    private val titleId: Int,
    private val errorId: Int
) : EditResultCallback {

    /**
     * Called when editing an item is completed, either successfully or not. When successful, the
     * activity is notified with the success message and the modified properties. When not
     * successful, the error message is shown and the editor is closed on the UI thread.
     */
    override fun onEditAttemptCompleted(
        message: String,
        success: Boolean,
        modifiedProperties: Map<String, String>?
    ) {
        // Only the failure and cancel paths are posted to the UI thread; the success path calls
        // the activity on whichever thread reports completion.
        if (success) {
            activity.onEditSuccess(activity.getString(titleId), modifiedProperties)
        } else {
            activity.runOnUiThread_safe {
                // Both calls sit in one posted block, so the error is always shown before the
                // editor closes.
                activity.onEditFailure(activity.getString(errorId))
                activity.closeEditor()
            }
        }
    }

    /**
     * Called when an edit operation is cancelled for any reason. This closes the editor on the
     * UI thread.
     */
    override fun onEditCancelled(message: String) {
        activity.runOnUiThread_safe {
            activity.closeEditor()
        }
    }

}
