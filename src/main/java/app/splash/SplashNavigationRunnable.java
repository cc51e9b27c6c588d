/*
 * Leaves the splash screen for either the sync screen or the authentication screen and forwards
 * the given extras to the next activity. The selector given to the constructor fixes the
 * destination. Either way, run starts the next activity, finishes the splash activity, then
 * overrides the transition animation.
 */
package app.splash;

import android.content.Intent;
import android.os.Bundle;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.applicationStart.SplashScreenActivity;
import com.obmevia.sightplanmobile.authentication.AuthenticationActivity;
import com.obmevia.sightplanmobile.sync.SyncActivity;

public final class SplashNavigationRunnable implements Runnable {
    public final int switching_field;
    public final SplashScreenActivity activity;
    public final Bundle extras;

    public SplashNavigationRunnable(SplashScreenActivity splashScreenActivity, Bundle bundle, int i) {
        this.switching_field = i;
        this.activity = splashScreenActivity;
        this.extras = bundle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Bundle bundle = this.extras;
        SplashScreenActivity splashScreenActivity = this.activity;
        // 0 opens the sync screen, anything else the authentication screen.
        switch (this.switching_field) {
            case 0:
                Intent intent = new Intent(splashScreenActivity, SyncActivity.class);
                // The bundle handed in at construction is added to the intent, so the sync screen
                // receives whatever extras the caller built.
                intent.putExtras(bundle);
                splashScreenActivity.startActivity(intent);
                // Finishing the splash activity keeps it off the back stack, so Back from the next
                // screen does not return to it.
                splashScreenActivity.finish();
                // Called right after startActivity and finish, the point at which Android applies
                // an overridden transition to the switch.
                splashScreenActivity.overridePendingTransition(R.anim.splash_start_runnable_override_pending_transition, R.anim.splash_start_runnable_override_pending_transition_2);
                return;
            default:
                Intent intent2 = new Intent(splashScreenActivity, AuthenticationActivity.class);
                intent2.putExtras(bundle);
                // Only this branch adds the clear-task flag, here to the authentication intent.
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                splashScreenActivity.startActivity(intent2);
                splashScreenActivity.finish();
                splashScreenActivity.overridePendingTransition(R.anim.splash_start_runnable_override_pending_transition, R.anim.splash_start_runnable_override_pending_transition_2);
                return;
        }
    }
}
