/*
 * Runnable that reports a bind result with a long snackbar anchored on a given view, and does
 * nothing if the fragment has left its activity by the time it runs.
 */
package app.settings;

import android.view.View;

import app.ui.ContextColorResolver;

import com.google.android.material.snackbar.Snackbar;
import com.obmevia.sightplanmobile.R;

public final class ShowSnackbarRunnable implements Runnable
{
    public final GeneralSettingsFragment fragment;
    public final boolean showSuccess;
    public final View anchorView;

    public ShowSnackbarRunnable(GeneralSettingsFragment fragment, boolean showSuccess, View anchorView) {
        this.fragment = fragment;
        this.showSuccess = showSuccess;
        this.anchorView = anchorView;
    }

    @Override
    public void run() {
        GeneralSettingsFragment fragment = this.fragment;
        View view = this.anchorView;
        Snackbar snackbar;

        // Checked at run time, not creation, because the runnable may run after detaching, when
        // getResources would throw.
        if (fragment.getActivity() != null && fragment.isAdded()) {
            // showSuccess only picks the message; the anchor view and duration are the same in
            // both branches.
            snackbar = this.showSuccess
                    ? ContextColorResolver.makeViewSnackbar(
                            view,
                            Snackbar.LENGTH_LONG,
                            fragment.getResources().getString(R.string.gcp_bind_success))
                    : ContextColorResolver.makeViewSnackbar(
                            view,
                            Snackbar.LENGTH_LONG,
                            fragment.getResources().getString(R.string.gcp_bind_failure));

            snackbar.show();
        }
    }
}
