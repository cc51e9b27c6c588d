/*
 * Click listener that opens the phone dialer with the support number from the fragment's
 * environment data, and shows a short toast instead when no number is known or the dial intent
 * fails. Nothing happens if the fragment has no state yet.
 */
package app.settings.preferences;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.preference.Preference;

import app.R;
import app.environment.EnvironmentDataProvider;

import com.obmevia.sightplanlib.model.misc.PhoneNumber;

import timber.log.Timber;

public final class SupportDialClickListener implements Preference.OnPreferenceClickListener {
    
    public final  SupportSettingsFragment fragment;
    
    @Override
    public final boolean onPreferenceClick(final  Preference preference) {
        EnvironmentDataProvider state = this.fragment.state;
        if(state != null){
            // Both messages are resolved up front through the fragment's resources, which needs
            // the fragment attached to a context.
            String noPhoneNumberMessage = this.fragment.getString(R.string.settings_support_no_phone_number);
            String dialFailedMessage = this.fragment.getString(R.string.settings_support_failed_dial);
            PhoneNumber phoneNumber = state.phoneNumber;
            Application app = state.application;
            if (phoneNumber == null) {
                Timber.e("No available support phone number", new Object[0]);
                Toast.makeText(app, noPhoneNumberMessage, Toast.LENGTH_SHORT).show();
            } else {
                Uri dialUri = phoneNumber.dialUri();
                try {
                    // ACTION_DIAL only fills in the dialer; the user still has to place the call.
                    Intent intent = new Intent("android.intent.action.DIAL", dialUri);
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the
                    // Application context rather than an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                } catch (Exception e) {
                    // Any exception from building or starting the intent, such as no activity
                    // handling the dial action, ends up here.
                    Toast.makeText(app, dialFailedMessage, Toast.LENGTH_SHORT).show();
                    Timber.e(e, "Failed to fire dial intent", new Object[0]);
                }
            }
        }
        return true;
    }
    
    public  SupportDialClickListener( SupportSettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
