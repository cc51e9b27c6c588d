/*
 * Deferred action that toggles completion of the fragment's package through CompletionLauncher,
 * using the fragment's hosting activity. ToolbarConfigMapper sets it as the action button's click
 * action.
 */
package app.packagedetails;

import androidx.fragment.app.FragmentActivity;

import app.taskedit.CompletionLauncher;

import com.obmevia.sightplanmobile.feature.assignment.completion.CompletionActivity;

public final class CompletionRunnable implements Runnable {
    // Both values open the completion flow for the package.
    public final int type;
    public final PackageDetailsFragment fragment;

    public CompletionRunnable(PackageDetailsFragment packageDetailsFragment, int i) {
        this.type = i;
        this.fragment = packageDetailsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PackageDetailsFragment packageDetailsFragment = this.fragment;
        FragmentActivity activity = packageDetailsFragment.getActivity();
        // getActivity returns null while the fragment is not attached, so a run after detach skips
        // the toggle and does nothing.
        if (activity != null) {
            CompletionLauncher.INSTANCE.toggleCompletion(activity, packageDetailsFragment.getPackageId());
        }
    }
}
