/*
 * Wraps an AlertDialog.Builder so the dialog can be shown later as a Runnable, e.g. after being
 * posted to a handler.
 */
package app.bindings;

import androidx.appcompat.app.AlertDialog;

public final class DialogShowRunnable implements Runnable {
    public final AlertDialog.Builder dialogBuilder;

    public DialogShowRunnable(AlertDialog.Builder dialogBuilder) {
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void run() {
        // Builder.show creates a new dialog each time, so each run shows another dialog.
        dialogBuilder.show();
    }
}
