/*
 * Runs one of two actions on the progress dialog held by a DiagnosticsHandler, chosen by the
 * action type given at construction.
 */
package actions;

import android.app.Dialog;
import android.app.ProgressDialog;

public final class DismissRunnable implements Runnable {
    public final int actionType;
    public final DiagnosticsHandler holder;

    public DismissRunnable(DiagnosticsHandler holder, int actionType) {
        this.actionType = actionType;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Type 0 only clears the indeterminate drawable and leaves the dialog showing; any other
        // value dismisses it, and a null dialog makes either action a no-op.
        switch (actionType) {
            case 0: {
                ProgressDialog progressDialog = holder.getProgressDialog();
                if (progressDialog != null) {
                    progressDialog.setIndeterminateDrawable(null);
                }
                break;
            }

            default: {
                Dialog progressDialog = holder.getProgressDialog();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }

    }
}
