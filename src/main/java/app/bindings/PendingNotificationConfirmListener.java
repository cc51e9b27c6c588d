/*
 * Dialog button listener that re-runs the singleton's pending-notification check whenever any
 * button is clicked.
 */
package app.bindings;

import android.content.DialogInterface;

public final class PendingNotificationConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ActivityLifecycleHandler.getInstance().handlePendingNotification();
    }
}
