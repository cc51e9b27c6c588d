/*
 * Runs one of two splash outcomes on the activity: opening the main screen and closing the splash,
 * or showing a long toast saying the app failed to start.
 */
package app.splash;

import android.content.Intent;
import android.widget.Toast;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.activities.MainActivity;
import com.obmevia.sightplanmobile.applicationStart.SplashScreenActivity;

public final class SplashStartRunnable implements Runnable {
    public final int switching_field;
    public final SplashScreenActivity activity;

    public SplashStartRunnable(SplashScreenActivity splashScreenActivity, int i) {
        this.switching_field = i;
        this.activity = splashScreenActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SplashScreenActivity splashScreenActivity = this.activity;
        // 0 opens the main screen, anything else reports a start failure.
        switch (this.switching_field) {
            case 0:
                // The main screen gets no extras; the splash activity is finished and its exit
                // transition replaced, as on the other splash paths.
                splashScreenActivity.startActivity(new Intent(splashScreenActivity, MainActivity.class));
                splashScreenActivity.finish();
                splashScreenActivity.overridePendingTransition(R.anim.splash_start_runnable_override_pending_transition, R.anim.splash_start_runnable_override_pending_transition_2);
                return;
            default:
                // The splash activity stays open on this path, since nothing here calls finish.
                Toast.makeText(splashScreenActivity, "Acme Mobile failed to start. Please contact Customer Success.", Toast.LENGTH_LONG).show();
                return;
        }
    }
}
