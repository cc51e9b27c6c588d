/*
 * Click listener that opens the Intercom help center from a support preference, but only when the
 * fragment's session exists and reports Intercom enabled.
 */
package app.settings.preferences;

import androidx.preference.Preference;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.IntercomSpace;

import app.analytics.event.IntercomSyncManager;

public final class IntercomHelpClickListener implements Preference.OnPreferenceClickListener {
    
    public final  SupportSettingsFragment fragment;
    
    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // The session is read at click time, so it reflects whatever the fragment holds at that
        // moment.
        IntercomSyncManager localSession = this.fragment.session;
        if(localSession != null){
            localSession = this.fragment.session;
            if(localSession.isIntercomEnabled()){
                Intercom.Companion.client().present(IntercomSpace.HelpCenter);
            }
        }
        // Returns true in every case, so the click counts as handled even when nothing opens.
        return true;
    }
    
    public IntercomHelpClickListener( SupportSettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
