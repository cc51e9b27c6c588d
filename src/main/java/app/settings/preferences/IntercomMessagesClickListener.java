/*
 * Click listener for a support preference that, when the fragment's session exists and has
 * Intercom enabled, opens the existing conversations or starts a new message.
 */
package app.settings.preferences;

import androidx.preference.Preference;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.IntercomSpace;

import app.analytics.event.IntercomSyncManager;

public final class IntercomMessagesClickListener implements Preference.OnPreferenceClickListener {
    
    public final SupportSettingsFragment fragment;
    
    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        IntercomSyncManager localSession = this.fragment.session;

        if(localSession != null){
            localSession = this.fragment.session;
            if(localSession.isIntercomEnabled()){

                Intercom intercom = Intercom.Companion.client();
                // With any unread conversation the messages space opens; with none, the composer
                // opens with an empty initial message.
                if (intercom.getUnreadConversationCount() > 0) {
                    intercom.present(IntercomSpace.Messages);
                } else {
                    intercom.displayMessageComposer("");
                }
            }
        }
        // Always true, so the preference reports the click as consumed.
        return true;
    }
    
    public IntercomMessagesClickListener(final SupportSettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
