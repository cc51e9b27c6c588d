/*
 * On a preference click, puts a fixed text on the system clipboard and then shows a short snackbar
 * on the host fragment naming that text.
 */
package app.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;

import androidx.preference.Preference;

import app.ui.ContextColorResolver;

import com.google.android.material.snackbar.Snackbar;
import com.obmevia.sightplanmobile.R;

import timber.log.Timber;

public final class CopyToClipboardListener implements Preference.OnPreferenceClickListener {

    public CopyToClipboardListener(AboutFragment host, Resources res, String textToCopy) {
        this.host = host;
        this.resources = res;
        this.textToCopy = textToCopy;
    }

    public final AboutFragment host;
    public final Resources resources;
    public final String textToCopy;

    /**
     * An exception from any step, such as a host no longer in an activity, is logged and
     * swallowed, and the click is always reported as handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            ClipboardManager clipboard =
                    (ClipboardManager) host.getActivity().getApplicationContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
            // The description string becomes the clip's label; textToCopy is its content.
            clipboard.setPrimaryClip(ClipData.newPlainText(
                    resources.getString(R.string.copy_to_clipboard_desc),
                    textToCopy));
            // Runs only after the clip is set, so a failed copy shows no confirmation.
            ContextColorResolver.makeSnackbar(
                    host.requireContext(),
                    host.requireView(),
                    host.getString(R.string.item_copied_toast, textToCopy),
                    Snackbar.LENGTH_SHORT)
                    .show();
        } catch (Exception ex) {
            Timber.e(ex, "Failed to copy to clipboard.");
        }

        return true;
    }
}
