/*
 * Packs one of two deferred actions into a Runnable, and which constructor built it decides the
 * action. The constructor taking a TaskEditHelper sets type 0, and run() then passes the stored
 * callback, two strings and flag to TaskEditHelper.invokeCategorizationUpdate. The constructor
 * taking a TaskEditContextHandler sets type 1, and run() then works on that handler's owner
 * controller. With flag set it opens the controller's confirm dialog for the user and progress
 * item; otherwise it shows an alert whose negative button receives the active call.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import androidx.appcompat.app.AlertDialog;

import app.media2.ActiveCall;
import app.status.DialogClickListener;
import app.assignment.ui.ModeBoldDialogListener;
import app.assignment.ui.TaskEditContextHandler;
import app.assignment.ui.TaskInfoRowsController;

import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.model.user.SPUser;
import com.obmevia.sightplanmobile.R;

public final class TaskEditActionRunnable implements Runnable {
    public final int type;
    public final boolean flag;
    /**
     * Holds a TaskEditContextHandler when type is 1 and a TaskEditHelper when type is 0, and run()
     * casts it according to type.
     */
    public final Object target;
    public final Object primary;
    /**
     * Typed as Comparable so it can carry either the SPProgressItem for type 1 or the first String
     * for type 0.
     */
    public final Comparable secondary;
    public final Object extra;

    public TaskEditActionRunnable(TaskEditContextHandler taskEditContextHandler, boolean flag, SPUser user, SPProgressItem progressItem, ActiveCall activeCall) {
        this.type = 1;
        this.target = taskEditContextHandler;
        this.flag = flag;
        this.primary = user;
        this.secondary = progressItem;
        this.extra = activeCall;
    }

    @Override
    public final void run() {
        // Any nonzero type takes the dialog path, so only 0 reaches the categorization update at
        // the end.
        if (this.type != 0) {
            TaskInfoRowsController taskInfoRowsController = ((TaskEditContextHandler) this.target).owner;
            boolean flag = this.flag;
            SPUser user = (SPUser) this.primary;
            SPProgressItem progressItem = (SPProgressItem) this.secondary;
            ActiveCall activeCall = (ActiveCall) this.extra;
            if (flag) {
                // The return stops the alert below from also appearing once the confirm dialog is
                // opened.
                TaskInfoRowsController.showConfirmDialog(taskInfoRowsController, user, taskInfoRowsController.getContext(), progressItem, false);
                return;
            }
            // The dialog is built on a context wrapped with the given style rather than on the
            // controller's context directly.
            AlertDialog.Builder builder = new AlertDialog.Builder(com.google.android.datatransport.runtime.StaticHelpers.newContextThemeWrapper(taskInfoRowsController.getContext(), "context", taskInfoRowsController.getContext(), R.style.RapidCaptureClickListenerContextThemeWrapper));
            builder.setTitle(R.string.task_info_rows_controller_set_title);
            builder.setMessage(R.string.task_info_rows_controller_message_resource);
            builder.setNegativeButton(R.string.task_info_rows_controller_set_negative_button, new DialogClickListener(7, taskInfoRowsController, activeCall));
            // A null listener leaves the positive button to only dismiss the dialog.
            builder.setPositiveButton(R.string.task_info_rows_controller_set_positive_button, null);
            AlertDialog dialog = builder.create();
            // The listener is attached before show() so that it is in place when the dialog
            // appears.
            dialog.setOnShowListener(new ModeBoldDialogListener(dialog, 1));
            dialog.show();
            return;
        }
        TaskEditHelper.invokeCategorizationUpdate((TaskEditHelper) this.target, (EditResultCallback) this.primary, (String) this.secondary, (String) this.extra, this.flag);
    }

    public TaskEditActionRunnable(TaskEditHelper taskEditHelper, EditResultCallback editResultCallback, String firstValue, String secondValue, boolean flag) {
        this.type = 0;
        this.target = taskEditHelper;
        this.primary = editResultCallback;
        this.secondary = firstValue;
        this.extra = secondValue;
        this.flag = flag;
    }
}
