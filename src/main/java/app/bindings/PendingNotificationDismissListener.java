/*
 * Dismiss listener that re-runs the singleton's pending-notification check whenever the dialog is
 * dismissed, whatever the cause.
 */
package app.bindings;

import android.content.DialogInterface;

public final class PendingNotificationDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ActivityLifecycleHandler.getInstance().handlePendingNotification();
    }
}
