/*
 * Shows the given message as a long toast, using the fragment's activity as context, when the
 * main-thread runnable base runs it.
 */
package app.assets.viewmodel;

import android.widget.Toast;

import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetFragment;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class ShowToastRunnable extends ThreadUtils.MainThreadRunnable {
    public final ReplaceAssetFragment fragment;
    public final String message;

    public ShowToastRunnable(ReplaceAssetFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // this runs.
        Toast.makeText(this.fragment.requireActivity(), this.message, Toast.LENGTH_LONG).show();
    }
}
